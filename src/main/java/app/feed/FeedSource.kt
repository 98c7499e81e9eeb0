/*
 * Contract for a feed origin that exposes its URL and handler, opens a raw stream, and loads
 * through a given parser.
 */
package app.feed

import app.feed.network.FeedHandler
import java.io.InputStream

interface FeedSource<in PConfig> {
    val sourceUrl: String
    val handler: FeedHandler

    fun openStream(): InputStream?

    fun load(parser: FeedParser<*>): StreamResult2
}
