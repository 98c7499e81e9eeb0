/*
 * Connects a media session to a player, in both directions. Each transport callback goes to a
 * registered callback when one is set, and otherwise falls back to the player or to a log line.
 * Status flows the other way: updatePlaybackState, setError and setFatalError each build a
 * PlaybackStateCompat and pass it through setPlaybackState. setMediaSessionMetaData resolves
 * artwork on an IO coroutine before it sets the metadata. session, player, contextRef and the
 * callback are shared mutable state assigned from outside; until session is set, writes do nothing
 * and playbackState reads EMPTY_PLAYBACK_STATE.
 */
package mediasession

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import androidauto.AutoBrowserService
import app.kotlin.Logger2
import app.imageloader.ImageLoaderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.ActionFactory
import playback.AudioEvent
import playback.PlaybackStateHolder.EMPTY_PLAYBACK_STATE
import playback.MediaSessionCallback
import playback.MediaSource
import playback.NotificationDetail
import playback.Player
import java.lang.ref.WeakReference

object MediaSessionHandler : MediaSessionCallback() {

    /** This handler, for callers that hold it as an instance. */
    val instance: MediaSessionHandler get() = this

    private val helper = MediaSessionHelper()
    var session: MediaSessionCompat? = null
    var player: Player? = null

    var contextRef = WeakReference<Context>(null)
    private val actionFactory = ActionFactory()

    /**
     * Reads the state from the session's controller, or EMPTY_PLAYBACK_STATE when there is no
     * session or controller; setError and setPlaybackState depend on this value.
     */
    @JvmStatic
    val playbackState: PlaybackStateCompat
        get() = session?.controller?.playbackState ?: EMPTY_PLAYBACK_STATE

    override fun onCustomAction(action: String?, extras: Bundle?) {
        // When a callback is set it receives every custom action; otherwise only the two listed
        // action strings are handled and all other strings are ignored.
        callback?.run {
            onCustomAction(action, extras)
        } ?: when (action) {
            ".action.AIM_REWIND" -> onRewind()
            ".action.AIM_FAST_FORWARD" -> onFastForward()
            else -> kotlin.run { }
        }
    }

    /**
     * Set by setTitle (also reached through onPlayFromMediaId without a callback), read through
     * getMediaId, and cleared by onRelease.
     */
    private var pendingMediaId: String? = null

    override fun onFastForward() {
        // The callback methods return Unit, so the elvis branch runs only when callback is null;
        // the same pattern holds in the other overrides.
        callback?.onFastForward() ?: player?.seekForward()
    }

    override fun onPause() {
        Logger2.debug(this, "onPause")
        callback?.onPause() ?: player?.pause()
    }

    override fun onPlay() {
        Logger2.debug(this, "onPlay")
        callback?.onPlay() ?: player?.prepare()
    }

    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        callback?.run {
            onPlayFromMediaId(mediaId, extras)
        } ?: kotlin.run {
            Logger2.debug(this, "playFromMediaId mediaId: $mediaId  extras= $extras")
            setTitle(mediaId)
        }
    }

    override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        callback?.run {
            onPlayFromSearch(query, extras)
        } ?: kotlin.run {
            Logger2.debug(this, "onPlayFromSearch query: $query  extras= $extras")
        }
    }

    override fun onPrepareFromSearch(query: String?, extras: Bundle?) {
        callback?.run {
            onPrepareFromSearch(query, extras)
        } ?: kotlin.run {
            Logger2.debug(this, "onPrepareFromSearch query: $query  extras= $extras")
        }
    }

    override fun onRewind() {
        callback?.onRewind() ?: player?.seekBackward()
    }

    override fun onSkipToNext() {
        callback?.onSkipToNext() ?: player?.next()
    }

    override fun onSkipToPrevious() {
        callback?.onSkipToPrevious() ?: player?.previous()
    }

    override fun onSkipToQueueItem(id: Long) {
        callback?.onSkipToQueueItem(id) ?: kotlin.run {
            Logger2.debug(this, "skipToQueueItem queueId: $id")
        }
    }

    override fun onStop() {
        callback?.onStop() ?: player?.stop()
    }

    override fun onRelease() {
        Logger2.debug(this, "clearPendingPlayFromMediaId")
        pendingMediaId = null
    }

    override fun getMediaId() = pendingMediaId

    override fun getSessionToken() = session?.sessionToken

    override fun setPlayer(player: AutoBrowserService.SessionCallback?) {
        callback = player
    }

    override fun setTitle(value: String?) {
        Logger2.debug(this, "setPendingPlayFromMediaId $value")
        pendingMediaId = value
    }
    /**
     * When non-null, this takes precedence over the player in every transport override; it is
     * assigned through setPlayer.
     */
    private var callback: MediaSessionCompat.Callback? = null

    override fun setQueue(queue: MutableList<MediaSessionCompat.QueueItem>?) {
        session?.setQueue(queue)
    }

    fun updatePlaybackState(
        playbackState: AudioEvent.PlaybackState,
        position: Long,
        speed: Float,
        looping: Boolean,
        exclusive: Boolean,
        mediaSource: MediaSource
    ) {
        // The allowed actions depend on the state, looping, exclusive mode and whether the source
        // is on demand.
        val actions = helper.getActions(playbackState, looping, exclusive, mediaSource.isOnDemand())
        // Any AudioEvent state other than these three maps to STATE_STOPPED, which
        // setPlaybackState drops while an error is shown.
        val state = when (playbackState) {
            AudioEvent.PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            AudioEvent.PlaybackState.BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            AudioEvent.PlaybackState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            else -> STATE_STOPPED
        }
        val builder = PlaybackStateCompat.Builder().setState(state, position, speed)
        // Custom actions are added only while the weakly held context is still reachable;
        // otherwise the state is published without them.
        contextRef.get()?.let { context ->
            actionFactory.getCustomActions(context, mediaSource).forEach { builder.addCustomAction(it) }
        }
        setPlaybackState(builder.setActions(actions).build())
    }

    @JvmStatic
    fun setMediaSessionMetaData(
        context: Context,
        imageLoaderFactory: ImageLoaderFactory?,
        detail: NotificationDetail
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // A loader is created only when there is an image URL and a factory; otherwise
            // imageUri stays null.
            val loader = when (detail.largeImageUrl) {
                null -> null
                else -> imageLoaderFactory?.newInstance()
            }
            val imageUri = when {
                loader != null && detail.largeImageUrl != null -> {
                    // The title, or an empty string, is set as fallbackUrl, and the color, or -1,
                    // is set as the placeholder.
                    loader.fallbackUrl = detail.title ?: ""
                    loader.setPlaceholderRes(detail.color ?: -1)
                    loader.resolveArtUri(context, detail.largeImageUrl!!)
                }
                else -> null
            }
            // Metadata is built and applied even when no artwork URI was resolved.
            helper.setMetadata(context, detail, imageUri).run {
                session?.setMetadata(this)
            }
        }
    }

    /** Reports an error the player cannot recover from: the session goes to STATE_ERROR. */
    fun setFatalError(code: Int, message: String, position: Long, speed: Float) {
        setPlaybackState(
            PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_ERROR, position, speed)
                .setErrorMessage(code, message).build()
        )
    }

    /** Reports a recoverable error: the session keeps its state and shows the message. */
    fun setError(code: Int, message: String, position: Long, speed: Float) {
        // Starts from a copy of the current state, so the state code, actions and custom actions
        // are kept, while position, speed and the error message change.
        setPlaybackState(
            PlaybackStateCompat.Builder(playbackState).setState(playbackState.state, position, speed)
                .setErrorMessage(code, message).build()
        )
    }

    fun setPlaybackState(state: PlaybackStateCompat) {
        Logger2.debug(this, "setPlaybackState : $state")
        // A stop must not replace an error state that is already shown
        if (state.state == STATE_STOPPED && playbackState.state == STATE_ERROR) {
            return
        }
        // An IllegalStateException from the session is logged and not rethrown, so callers carry
        // on.
        try {
            session?.setPlaybackState(state)
        } catch (e: IllegalStateException) {
            Logger2.error(this, e)
        }
    }
}
