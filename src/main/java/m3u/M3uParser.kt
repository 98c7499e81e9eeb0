package m3u

import java.io.Serializable
import java.net.URL
import java.net.URLConnection

/** State of one M3U parse: the media type of its tracks and the track being read. */
class M3uParser {
    var mediaType: String? = null
    var currentItem: M3uTrackItem? = null

    /** Opens [url] for reading, or gives null when it is not a valid url. */
    fun openConnection(url: String): URLConnection? =
        runCatching { URL(url) }.getOrNull()?.openConnection()

    /** A new track with the #EXTINF duration (seconds) and the playlist's extras. */
    fun createItem(duration: Long, extras: HashMap<String, Serializable>) =
        M3uTrackItem(mediaType = mediaType, extras = extras, duration = duration)

    /** Sets [location] as the url of the track being read. */
    fun addLocation(location: String) {
        currentItem?.url = location.trim()
    }

    companion object {
        /** The duration before the comma of "123,Title", -1 when it is missing or not a number. */
        @JvmStatic
        fun parseDuration(trackInfo: String): Long =
            trackInfo.substringBefore(',').trim().toLongOrNull() ?: -1L
    }
}
