/*
 * Provides a Bearer that plays nothing: commands, seeking, muting and listener registration are
 * ignored, duration, position and start time read -1, the state reads STOPPED, the index 0, the
 * volume 1.0, live is false, and there is never a selected bearer.
 */
package player

import playback.AudioEvent.PlaybackState
import playback.Bearer
import playback.MediaService
import playback.MediaSource
import playback.Playable
import playback.PlayerEventListener

class NullPlayback: Bearer<Playable> {
    override fun seekTo(position: Long) {}

    override fun getDuration() = -1L

    override fun getPosition() = -1L

    override fun getPlaybackState() = PlaybackState.STOPPED

    override fun getStartTimeMs() = -1L

    override fun isLive() = false

    override fun setMuted(muted: Boolean) {}

    override fun prepare() {}

    override fun getCurrentIndex() = 0

    fun next() {}

    override fun stop() {}

    override fun pause() {}

    override fun getVolume() = 1.0f

    override fun addListener(listener: PlayerEventListener) {}

    override fun getSelectedBearer(): Playable? = null

    override fun play(toPlay: Playable, source: MediaSource?, service: MediaService, initialPositionMS: Long) {}

    override fun release() {}
}
