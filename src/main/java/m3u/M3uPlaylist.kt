package m3u

import playback.PlaybackEntryItem
import playback.PlaybackEntryProvider

/** The tracks of a parsed M3U playlist, in file order. */
class M3uPlaylist : PlaybackEntryProvider {
    val tracks: MutableList<M3uTrackItem> = ArrayList()

    override fun getEntries(): List<PlaybackEntryItem> = tracks

    override fun toString() = "M3uPlaylist(tracks=$tracks)"
}
