package app.base

import app.feed.BaseRequest
import app.feed.FeedParser
import app.feed.FeedSource
import app.feed.StreamResult2
import app.feed.network.FeedConfig
import app.feed.network.FeedHandler
import java.io.InputStream

/**
 * Base of the feed sources and request helpers: a source downloads its request with [download] and
 * falls back to [loadLocalStream]; a header builder supplies [buildHeaders].
 */
abstract class BaseAnalyticsConfig(val settings: Any?) : analytics.BaseAnalyticsConfig,
    FeedSource<Any?> {

    open fun getBaseRequest(): BaseRequest? = null

    open fun getName(): String? = null

    open fun getFeedConfig(): FeedConfig? = null

    open fun loadLocalStream(): InputStream? = null

    open fun download(feedHandler: FeedParser<*>): StreamResult2 = StreamResult2()

    open fun buildHeaders(): HashMap<String, String> = HashMap()

    /** The parser of the latest load. */
    override lateinit var handler: FeedHandler

    override val sourceUrl: String
        get() = getBaseRequest()?.getEndpoint() ?: ""

    override fun openStream(): InputStream? = loadLocalStream()

    override fun load(parser: FeedParser<*>): StreamResult2 {
        handler = parser
        return download(parser)
    }
}
