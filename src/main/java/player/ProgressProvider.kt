package player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import playback.Player
import playback.ProgressListener
import playback.ProgressTracker

/**
 * Polls the player and pushes start time, position, duration and index to every registered
 * listener.
 */
internal class ProgressProvider(
        private val player: Player) : ProgressTracker {

    private val pollIntervalMs = 1000L
    private var pollJob: Job? = null
    private val callbacks = ArrayList<ProgressListener>()

    override fun removeListener(callback: ProgressListener) {
        callbacks.remove(callback)
    }

    override fun addListener(callback: ProgressListener) {
        val listeners = callbacks
        // Skips a listener that is already registered, so each listener gets exactly one call per
        // tick.
        if (listeners.contains(callback)) return
        listeners.add(callback)
    }

    // Every element received on the channel pushes the current progress to all callbacks.
    fun pollForPosition(channel: ReceiveChannel<Unit>): suspend CoroutineScope.() -> Unit = {
        for (tick in channel) {
            // All four values are read once per tick, so every listener receives the same
            // snapshot.
            val startTimeMs = player.getStartTimeMs()
            val position = player.getPosition()
            val duration = player.getDuration()
            val index = player.getCurrentIndex()

            for (callback in callbacks) callback.onProgress(startTimeMs, position, duration, index)
        }
    }

    /** Registers [listener] and starts the once-a-second poll if it is not running. */
    @OptIn(ObsoleteCoroutinesApi::class)
    fun enablePolling(listener: ProgressListener) {
        addListener(listener)
        if (pollJob?.isActive == true) return
        val channel = ticker(pollIntervalMs, 0)
        pollJob = CoroutineScope(Dispatchers.Main).launch(block = pollForPosition(channel))
                .also { job -> job.invokeOnCompletion { channel.cancel() } }
    }

    /** Unregisters [listener] and stops the poll. */
    fun cancelPolling(listener: ProgressListener) {
        removeListener(listener)
        pollJob?.cancel()
        pollJob = null
    }

    /** The position as a whole percentage of the duration, 0 when either is unknown. */
    fun calculateProgress(position: Long, duration: Long): Int =
        if (duration <= 0L || position < 0L) 0 else (position * 100 / duration).toInt().coerceIn(0, 100)
}
