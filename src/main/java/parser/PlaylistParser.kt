package parser

import java.io.IOException
import java.net.URL
import java.net.URLConnection

/**
 * Base of the playlist-file parsers (PLS, M3U): opens the playlist URL for reading.
 */
open class PlaylistParser {

    /**
     * Connects to [url]; null when the URL can't be opened. HTTP redirects are followed.
     */
    fun openConnection(url: String): URLConnection? = try {
        URL(url).openConnection().apply {
            connectTimeout = TIMEOUT_MS
            readTimeout = TIMEOUT_MS
            connect()
        }
    } catch (e: IOException) {
        null
    }

    private companion object {
        const val TIMEOUT_MS = 15_000
    }
}
