/*
 * Keeps the player in step with system audio focus. requestFocus asks for media focus, using an
 * AudioFocusRequest on API 26 and later and the older stream call below that. The system then
 * calls onAudioFocusChange, which mutes, pauses, stops or restarts the player. focusState,
 * pausedByFocus and delayedFocus carry what happened between those calls, so a later GAIN knows
 * whether playback was interrupted by focus. abandonFocus releases focus and resets focusState.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.os.Build
import java.lang.ref.WeakReference
import player.Player
import playback.AudioEvent.PlaybackState
import player.Player as PlaybackPlayer

/**
 * Controller responsible for requesting, handling and abandoning audio focus.
 */
class AudioFocusController internal constructor(context: WeakReference<Context?>, player: PlaybackPlayer)
    : OnAudioFocusChangeListener {

    /**
     * Null when the context had already been released at construction; every call then falls back
     * to a result of 0.
     */
    private val audioManager: AudioManager?
    internal val player: Player
    /**
     * -1 means no focus change has arrived yet or focus was abandoned, so the next requestFocus
     * always asks the system.
     */
    private var focusState: Int = -1
    /**
     * Set only when a transient loss pauses active playback, so a later GAIN can bring it back.
     */
    var pausedByFocus: Boolean = false
    /**
     * Set when the system grants focus later instead of now, so the eventual GAIN callback can
     * prepare a stopped player.
     */
    private var delayedFocus: Boolean = false
    /**
     * Kept so that abandonFocus on API 26 and later can release the same request that was made.
     */
    private var focusRequest: AudioFocusRequest? = null

    init
    {
        audioManager = context.get()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        this.player = player
    }

    fun requestFocus(): Boolean
    {
        var hasFocus = true
        // focusState changes only through callbacks and abandonFocus, so the system is skipped
        // only after a GAIN callback has arrived; a granted request by itself does not set it.
        if (focusState != AudioManager.AUDIOFOCUS_GAIN) {
            val result: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val playbackAttributes: AudioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                val focusRequest: AudioFocusRequest = AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN
                )
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .setAcceptsDelayedFocusGain(true)
                    .build()
                // With no AudioManager the result is 0, which is not AUDIOFOCUS_REQUEST_GRANTED,
                // so false is returned.
                result = audioManager?.requestAudioFocus(focusRequest) ?: 0
                this.focusRequest = focusRequest
            } else {
                @Suppress("DEPRECATION") result = audioManager?.requestAudioFocus(
                    this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                ) ?: 0
            }
            // A delayed grant still returns false here, so the caller should not start playback
            // yet.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                delayedFocus = true
            }
            hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return hasFocus
    }

    fun abandonFocus(): Boolean
    {
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If no request was ever made, nothing is released and false is returned.
            if (focusRequest != null) {
                result = audioManager?.abandonAudioFocusRequest(focusRequest!!) ?: 0
            }
        } else {
            @Suppress("DEPRECATION") result = audioManager?.abandonAudioFocus(this) ?: 0
        }
        // Reset even when releasing focus fails, so the next requestFocus always asks the system
        // again.
        focusState = -1
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun onAudioFocusChange(focusChange: Int)
    {
        val player: Player = player
        // The state is read before any branch acts, so each branch decides from the state the
        // player had when the change arrived.
        val state: PlaybackState = player.playbackState
        focusState = focusChange
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // Ducking is handled by muting. The player is unmuted only when a GAIN arrives while
            // it is still playing or buffering.
            player.setMuted(true)
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING) {
                pausedByFocus = true
                player.pause()
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // abandonFocus also sets focusState back to -1, replacing the value stored above.
            // Clearing pausedByFocus means a later GAIN will not restart playback.
            abandonFocus()
            pausedByFocus = false
            player.stop()
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // For example, a transient loss while PLAYING sets pausedByFocus. If GAIN then arrives
            // with the player STOPPED, prepare() is called. If it arrives while PLAYING, only the
            // mute is lifted.
            if ((delayedFocus || pausedByFocus)
                && state == PlaybackState.STOPPED
            ) {
                player.prepare()
            } else if (state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING) {
                player.setMuted(false)
            }
            // Both flags are cleared on every GAIN, whichever branch ran.
            pausedByFocus = false
            delayedFocus = false
        }
    }
}
