/*
 * Plays one Playable at a time on a lazily built ExoPlayer and turns the engine's callbacks into
 * AudioEvents for the registered listeners; subclasses supply only the item's Uri and the live
 * flag. play records the selection and source, builds the engine through engine() when none
 * exists, and starts the media item. The fields player, selected, source and muted are shared by
 * every method, and the getters fall back to fixed defaults while no engine exists. After release
 * the next play or prepare builds a new engine with the stored mute setting.
 */
package audio

import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem as ExoMediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import ne.NotificationDetailConfig
import playback.AbstractBearer
import playback.AudioEvent
import playback.MediaService
import playback.MediaSource
import playback.Playable
import playback.PlaybackError
import playback.PlayerEventListener
import playback.SourceType
import player.Player as MainPlayer
import com.google.android.exoplayer2.Player as ExoPlayerState

/**
 * A bearer that plays one Playable on a local ExoPlayer and reports its state changes, completion
 * and errors to its listeners as [AudioEvent]s. The engine is created on first play and dropped on
 * [release].
 */
abstract class ExoBearer<T : Playable>(protected val config: NotificationDetailConfig) :
    AbstractBearer<NotificationDetailConfig, T>() {

    /**
     * Null until engine() builds one and again after release; getters then return -1, 0, 1f or
     * STOPPED.
     */
    private var player: ExoPlayer? = null
    private var selected: T? = null
    private var source: MediaSource? = null
    /**
     * Kept apart from the engine so a mute set before the engine exists, or after release, is
     * applied when engine() builds the next one.
     */
    private var muted = false
    private val listeners = mutableListOf<PlayerEventListener>()

    /** The Uri to play for [item], or null when it has none. */
    protected abstract fun uriOf(item: T): Uri?

    protected abstract val live: Boolean

    private val engineListener = object : ExoPlayerState.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // READY marks the source prepared; ENDED sends COMPLETE in place of a PLAYBACK event,
            // and every other state sends PLAYBACK with the mapped state.
            if (playbackState == ExoPlayerState.STATE_READY) source?.setPrepared(true)
            if (playbackState == ExoPlayerState.STATE_ENDED) {
                dispatch(AudioEvent(this@ExoBearer, AudioEvent.EventType.COMPLETE, getPlaybackState(), sourceType()))
            } else {
                dispatchState()
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) = dispatchState()

        override fun onPlayerError(error: PlaybackException) {
            // Network failure, timeout or bad HTTP status become CONNECTION_ERROR, and a malformed
            // container or manifest becomes PLAYLIST_PARSE_ERROR; e.g. an HTTP 404 gives
            // ERROR_CODE_IO_BAD_HTTP_STATUS, so CONNECTION_ERROR.
            val type = when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> PlaybackError.CONNECTION_ERROR
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> PlaybackError.PLAYLIST_PARSE_ERROR
                else -> PlaybackError.PLAYBACK_ERROR
            }
            val data = Bundle().apply {
                putInt("error_code", type.value)
                putString("error_message", error.message ?: "")
                putString("error_detailed_message", error.errorCodeName)
            }
            // Error events always report STOPPED, whatever state the engine is in.
            dispatch(AudioEvent(this@ExoBearer, AudioEvent.EventType.ERROR, AudioEvent.PlaybackState.STOPPED, sourceType(), data))
        }
    }

    private fun sourceType() = source?.getSourceType() ?: SourceType.UNKNOWN

    private fun dispatchState() =
        dispatch(AudioEvent(this, AudioEvent.EventType.PLAYBACK, getPlaybackState(), sourceType()))

    /**
     * Iterates a copy, so a listener added during dispatch does not break the loop; it hears only
     * later events.
     */
    private fun dispatch(event: AudioEvent) = listeners.toList().forEach { it.playerEventReceived(event) }

    /**
     * Builds only while the app context is still held; otherwise returns null and play and prepare
     * do nothing. Redirects between http and https are followed.
     */
    private fun engine(): ExoPlayer? = player ?: MainPlayer.appContext.get()?.let { context ->
        val http = DefaultHttpDataSource.Factory().setUserAgent(config.userAgent).setAllowCrossProtocolRedirects(true)
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, http)))
            .build().also {
            it.addListener(engineListener)
            it.volume = if (muted) 0f else 1f
            player = it
        }
    }

    override fun play(toPlay: T, source: MediaSource?, service: MediaService, initialPositionMS: Long) {
        selected = toPlay
        this.source = source
        // Selection and source are recorded before this check, so an item without a Uri stays
        // selected though nothing plays.
        val uri = uriOf(toPlay) ?: return
        engine()?.apply {
            stop() // a stream left for another reports that it stopped
            // A position of 0 or less passes TIME_UNSET, so playback starts at the item's default
            // position.
            setMediaItem(ExoMediaItem.fromUri(uri), if (initialPositionMS > 0) initialPositionMS else C.TIME_UNSET)
            prepare()
            playWhenReady = true
        }
    }

    override fun prepare() {
        engine()?.apply {
            // Prepares only from IDLE, after a stop or an error; in other states it just resumes.
            if (playbackState == ExoPlayerState.STATE_IDLE) prepare()
            playWhenReady = true
        }
    }

    override fun addListener(listener: PlayerEventListener) {
        // Duplicates are skipped, so each listener gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun getCurrentIndex() = player?.currentMediaItemIndex ?: 0

    override fun getSelectedBearer(): T? = selected

    override fun getVolume() = player?.volume ?: 1f

    override fun isLive() = live

    override fun getPlaybackState(): AudioEvent.PlaybackState {
        val engine = player ?: return AudioEvent.PlaybackState.STOPPED
        return when (engine.playbackState) {
            ExoPlayerState.STATE_BUFFERING -> AudioEvent.PlaybackState.BUFFERING
            // READY counts as PLAYING only while playWhenReady is set, else PAUSED.
            ExoPlayerState.STATE_READY ->
                if (engine.playWhenReady) AudioEvent.PlaybackState.PLAYING else AudioEvent.PlaybackState.PAUSED
            else -> AudioEvent.PlaybackState.STOPPED
        }
    }

    override fun release() {
        player?.apply {
            removeListener(engineListener)
            release()
        }
        // Listeners, selection and source survive release; only the engine is dropped.
        player = null
    }

    override fun getPosition() = player?.currentPosition ?: -1L

    override fun pause() {
        player?.pause()
    }

    override fun stop() {
        player?.stop()
        // Clearing the selection makes the subclasses' live flag fall back to its default.
        selected = null
    }

    override fun setMuted(takeFocusAndUnmute: Boolean) {
        muted = takeFocusAndUnmute
        player?.volume = if (muted) 0f else 1f
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    /**
     * 0 whenever an engine exists, -1 otherwise.
     */
    override fun getStartTimeMs(): Long = if (player == null) -1L else 0L

    override fun getDuration(): Long {
        val duration = player?.duration ?: return -1L
        // An unknown duration (TIME_UNSET) reports -1, the same as having no engine.
        return if (duration == C.TIME_UNSET) -1L else duration
    }
}
