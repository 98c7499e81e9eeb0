/*
 * Provides an abstract Player base whose members here are final no-ops: listeners, the queue,
 * muting, the service listener and transport commands are ignored, duration, position, start time
 * and service duration read -1, the state reads UNKNOWN, the index 0, there is no current service
 * or source, and hasNext and hasPrevious are false. Subclasses supply any other Player members.
 */
package player

import playback.AudioEvent.PlaybackState
import playback.MediaService
import playback.MediaSource
import playback.Player
import playback.PlayerChangeListener
import playback.PlayerEventListener

abstract class NullPlayer: Player {
    final override fun addListener(listener: PlayerEventListener) {}

    final override fun removeListener(listener: PlayerEventListener) {}

    final override fun getDuration() = -1L

    final override fun setQueue(startPos: Int, queue: List<MediaService>) {}

    final override fun getPlaybackState() = PlaybackState.UNKNOWN

    final override fun getCurrentService(): MediaService? = null

    final override fun getCurrentSource(): MediaSource? = null

    final override fun getPosition() = -1L

    final override fun getStartTimeMs() = -1L

    final override fun getServiceDuration(service: MediaService) = -1L

    final override fun setMuted(muted: Boolean) {}

    final override fun setServiceListener(serviceListener: PlayerChangeListener?) {}

    final override fun prepare() {}

    final override fun getCurrentIndex() = 0

    final override fun hasNext(): Boolean = false

    final override fun next() {}

    final override fun hasPrevious(): Boolean = false

    final override fun previous() {}

    final override fun stop() {}

    final override fun pause() {}

    final override fun reset() {}

    final override fun release() {}
}
