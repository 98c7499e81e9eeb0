/*
 * The result of opening a feed stream. The constructor's cached value seeds both FeedResult's
 * success flag and the separate cached field, and statusCode defaults to -1.
 */
package app.feed

import java.io.InputStream

class StreamResult2 @JvmOverloads constructor(cached: Boolean? = false, error: Exception? = null, var statusCode: Int = -1) : FeedResult(cached, error, null) {
    var stream: InputStream? = null
    var cached: Boolean? = cached
    var timestamp: Long = 0
    var contentLength: Long? = null
    var responseHeaders: Map<String, String>? = null
}
