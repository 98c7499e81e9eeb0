/*
 * Turns player events and progress callbacks into display values: playback state, seekable and
 * live flags, a 0–100 progress value, buffer progress, and position and remaining-time strings.
 * playerEventReceived routes PLAYBACK, PROGRESS and COMPLETE events and acts only while mediaItem
 * is the service its own player currently runs. onProgress and updateProgress produce the time
 * texts. progressEnabled gates every progress and buffer write. updateState attaches to or
 * detaches from screenLock depending on the state, and onStop releases the player and screenLock
 * links.
 */
package app.playback

import androidx.lifecycle.x_2
import app.lifecycle.ListenerHub
import com.google.android.gms.internal.measurement.z_2
import playback.AudioEvent
import playback.MediaService
import playback.Player
import playback.PlayerEventListener
import playback.ProgressListener
import playback.ProgressTracker
import playback.SourceType
import util.AppContext
import java.util.Calendar
import java.util.TimeZone

class PlaybackViewModel : ListenerHub, PlayerEventListener, ProgressListener {
    constructor() : super() {
        screenLock = null
        player = null
        mediaItem = null
        eventListeners = null
        positionFormatter = z_2()
        durationFormatter = z_2()
        progressEnabled = true
    }

    val state = x_2<AudioEvent.PlaybackState>()
    val seekable = x_2<Boolean>()
    val live = x_2<Boolean>()
    val progress = x_2<Int>()
    val bufferProgress = x_2<Int>()
    val positionText = x_2<String>()
    val remainingText = x_2<String>()

    val progressEnabled: Boolean
    var screenLock: ProgressTracker?
    @JvmField var player: Player?
    var mediaItem: MediaService?
    var eventListeners: ArrayList<Any?>?
    var positionFormatter: TimeFormatter
    var durationFormatter: TimeFormatter

    override fun onStop() {
        super.onStop()
        // Removing the listener must happen before player is nulled, or the reference needed to
        // detach would be lost and callbacks would keep arriving.
        player?.removeListener(this)
        screenLock?.let { it.removeListener(this) }
        player = null
        eventListeners?.clear()
    }

    /**
     * A null duration becomes -1 and means unknown, which yields progress 0. With position 30000
     * and duration 120000 the result is 25.0, posted as 25. With position 0 and duration 0, 0/0
     * gives NaN, and nothing is posted.
     */
    fun updateProgress(item: MediaService, player: Player) {
        val duration = item.getDuration()
        val durationInMillis = duration ?: -1L
        val position = player.getServiceDuration(item)
        updateTimeTexts(position, durationInMillis)
        var progress = if (position < 0 || durationInMillis < 0L) 0.0F else (position.toFloat() / durationInMillis) * 100.0F
        if (!progress.isNaN()) {
            postProgress(AppContext.roundToInt(progress))
        }
    }

    /**
     * The position text uses durationFormatter, while positionFormatter is only used for the
     * wall-clock text in onProgress.
     */
    fun updateTimeTexts(pos: Long, duration: Long) {
        positionText.setValue(durationFormatter.format(pos))
        if (duration < 0L) {
            remainingText.setValue("-")
        } else {
            // This equals duration minus pos. For example, pos 30000 and duration 120000 give
            // 90000, displayed with a leading "-".
            val remaining = (pos - duration) * -1
            remainingText.setValue("-" + durationFormatter.format(remaining))
        }
    }

    fun updateState(newState: AudioEvent.PlaybackState) {
        state.setValue(newState)
        // PLAYING detaches from screenLock, STOPPED and PAUSED attach to it, and any other state
        // leaves the registration unchanged.
        when (newState) {
            AudioEvent.PlaybackState.PLAYING -> this.screenLock?.removeListener(this)
            AudioEvent.PlaybackState.STOPPED, AudioEvent.PlaybackState.PAUSED -> this.screenLock?.addListener(this)
            else -> {}
        }
    }

    fun postProgress(progress: Int) {
        if (!progressEnabled) {
            return
        }
        this.progress.setValue(progress)
    }

    override fun onProgress(statusChangeTs: Long, position: Long, duration: Long, extra: Int) {
        val sourceType = player?.getCurrentSource()?.getSourceType()
        // A null player or source gives a null sourceType, so only IP sources with a known
        // status-change timestamp take the wall-clock branch.
        if (sourceType == SourceType.IP && statusChangeTs != -1L) {
            // For IP sources show the local wall-clock time of the current position
            val cal = Calendar.getInstance().apply { timeInMillis = statusChangeTs + position }
            // A cleared calendar sits at 1970-01-01 UTC, so only the local hour, minute and second
            // survive. A local time of 14:05:09 becomes 50709000 ms before formatting.
            val utCal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                clear()
                set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, cal.get(Calendar.MINUTE))
                set(Calendar.SECOND, cal.get(Calendar.SECOND))
            }
            positionText.setValue(positionFormatter.format(utCal.timeInMillis))
            // No remaining time is shown for this wall-clock display.
            remainingText.setValue("-")
            return
        }
        updateTimeTexts(position, duration)
    }

    override fun playerEventReceived(evt: AudioEvent) {
        when (evt.event) {
            AudioEvent.EventType.PLAYBACK -> {
                // For the active item, the seekable and live flags come from the current source,
                // and the event's state is applied.
                if (isItemActive(mediaItem)) {
                    seekable.setValue(player?.getCurrentSource()?.isSelected() ?: false)
                    live.setValue(player?.getCurrentSource()?.isReady() ?: false)
                    updateState(evt.playbackState)
                    return
                }
                // An event for an item that is not current forces a stopped, non-seekable display.
                seekable.setValue(false)
                updateState(AudioEvent.PlaybackState.STOPPED)
            }
            AudioEvent.EventType.PROGRESS -> {
                if (isItemActive(mediaItem)) {
                    val data = evt.data
                    // A null data bundle or a missing key yields 0 for both "progress" and
                    // "buffer_progress".
                    postProgress(if (data != null) data.getInt("progress", 0) else 0)
                    val bufferProgress = if (data != null) data.getInt("buffer_progress", 0) else 0
                    if (progressEnabled) {
                        this.bufferProgress.setValue(bufferProgress)
                    }
                }
            }
            AudioEvent.EventType.COMPLETE -> {
                // Completion of the active item pins both bars at 100, and completions for other
                // items are ignored.
                if (isItemActive(mediaItem)) {
                    postProgress(100)
                    if (progressEnabled) {
                        bufferProgress.setValue(100)
                    }
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Returns true only for a non-null item whose player is non-null and reports that same
         * item as its current service.
         */
        @JvmStatic
        fun isItemActive(item: MediaService?): Boolean {
            return item?.let {
                it.getPlayer()?.getCurrentService() == it
            } ?: false
        }
    }
}
