/*
 * Holds a parsed PLS playlist as a list of PlsTrackItem exposed as playback entries. Each item
 * carries its url, type, title, length (-1 until set), extras, and a failure flag and message that
 * update changes.
 */
package playlist

import java.io.Serializable
import playback.PlaybackEntryItem
import playback.PlaybackEntryProvider

data class PlsPlaylist @JvmOverloads constructor(val trackItems: MutableList<PlsTrackItem>) : PlaybackEntryProvider {

    @Suppress("UNCHECKED_CAST")
    override fun getEntries(): MutableList<PlaybackEntryItem>? {
        // The unchecked cast holds because every element is a PlsTrackItem, which implements
        // PlaybackEntryItem. It returns the same list rather than a copy, so changes through
        // either reference affect both.
        return trackItems as MutableList<PlaybackEntryItem>
    }

    override fun toString(): String {
        return "PLSPlaylistItem(trackItems=$trackItems)"
    }


    /**
     * url, type, fileTitle, fileLength and the failure state are declared in the body. The data
     * class would therefore leave them out of its generated members, which is why equals, hashCode
     * and toString are written by hand.
     */
    data class PlsTrackItem @JvmOverloads constructor(override val isPersistPlaybackPosition: Boolean = false, private val extras: HashMap<String, Serializable> = HashMap()) : PlaybackEntryItem {

        override fun getExtras() = extras

        override var url: String? = null
        override var type: String? = null
        var fileTitle: String? = null
        var fileLength: Long = -1

        private var failed = false
        private var failureMessage: String? = null

        override fun reset() {

        }

        override fun getErrorMessage(): String? {
            return failureMessage
        }

        override fun update(failed: Boolean, message: String?) {
            // Called again after a success with failed false, so the state can be cleared as well
            // as set.
            this.failed = failed
            failureMessage = message
        }

        override fun hasFailed(): Boolean {
            return failed
        }

        // the error message is not part of equality
        override fun equals(other: Any?): Boolean {
            // The failed flag and every body property are compared, not just the constructor
            // parameters.
            if (this === other) return true
            if (other !is PlsTrackItem) return false
            if (url != other.url) return false
            if (type != other.type) return false
            if (fileTitle != other.fileTitle) return false
            if (fileLength != other.fileLength) return false
            if (isPersistPlaybackPosition != other.isPersistPlaybackPosition) return false
            if (extras != other.extras) return false
            return failed == other.failed
        }

        /**
         * Uses the same fields as equals, so equal items hash alike. These fields are mutable, so
         * an item must not change while it is a key in a hash-based collection.
         */
        override fun hashCode(): Int {
            var result = url?.hashCode() ?: 0
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (fileTitle?.hashCode() ?: 0)
            result = 31 * result + fileLength.hashCode()
            result = 31 * result + if (isPersistPlaybackPosition) 1 else 0
            result = 31 * result + extras.hashCode()
            result = 31 * result + if (failed) 1 else 0
            return result
        }

        override fun toString(): String {
            return "PLSTrackItem(fileUrl=$url, mType=$type, fileTitle=$fileTitle, fileLength=$fileLength, persistPlaybackPosition=$isPersistPlaybackPosition, theExtras=$extras, hasFailed=$failed)"
        }

    }



}
