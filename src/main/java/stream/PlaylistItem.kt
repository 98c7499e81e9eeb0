/*
 * Exposes one DefaultPlaylistItem as a provider whose entry list holds only that item. The item
 * keeps its url, type and extras as given and remembers the last failure flag and message passed
 * to update, which hasFailed and getErrorMessage return.
 */
package stream

import java.io.Serializable
import playback.PlaybackEntryItem
import playback.PlaybackEntryProvider

/** A playlist of one entry: a url that is played as it is (an HLS manifest, or a plain stream). */
class PlaylistItem(private val item: DefaultPlaylistItem) : PlaybackEntryProvider {

    override fun getEntries(): List<PlaybackEntryItem> = listOf(item)

    class DefaultPlaylistItem(
        override var url: String?,
        override var type: String?,
        private val extras: HashMap<String, Serializable>,
        override val isPersistPlaybackPosition: Boolean
    ) : PlaybackEntryItem {
        private var failed = false
        private var failureMessage: String? = null

        override fun getExtras() = extras

        // Leaves the failure state as it is; only update changes it.
        override fun reset() {}

        override fun getErrorMessage() = failureMessage

        override fun update(failed: Boolean, message: String?) {
            this.failed = failed
            failureMessage = message
        }

        override fun hasFailed() = failed

        override fun toString() = "DefaultPlaylistItem(url=$url, type=$type, hasFailed=$failed)"
    }
}
