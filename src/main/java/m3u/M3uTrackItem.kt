package m3u

import java.io.Serializable
import playback.PlaybackEntryItem

/** One track of an M3U playlist: its location line, the playlist's media type and the #EXTINF duration in seconds (-1 when none). */
class M3uTrackItem(
    override var url: String? = null,
    mediaType: String? = null,
    private val extras: HashMap<String, Serializable> = HashMap(),
    var duration: Long = -1
) : PlaybackEntryItem {
    override var type: String? = mediaType
    var persistPlaybackPosition: Boolean = false
    private var failed = false
    private var failureMessage: String? = null

    override val isPersistPlaybackPosition: Boolean
        get() = persistPlaybackPosition

    override fun getExtras() = extras

    override fun reset() {}

    override fun getErrorMessage() = failureMessage

    override fun update(failed: Boolean, message: String?) {
        this.failed = failed
        failureMessage = message
    }

    override fun hasFailed() = failed

    override fun toString() = "M3uTrackItem(url=$url, type=$type, duration=$duration, hasFailed=$failed)"
}
