package player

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
    private var pollJob: mj.n_2? = null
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
    fun pollForPosition(channel: mj.q_2<Unit>): suspend kj.x_2.() -> Unit = {
        for (tick in channel) {
            // All four values are read once per tick, so every listener receives the same
            // snapshot.
            val startTimeMs = player.startTimeMs
            val position = player.position
            val duration = player.duration
            val index = player.currentIndex

            for (callback in callbacks) callback.onProgress(startTimeMs, position, duration, index)
        }
    }
}
