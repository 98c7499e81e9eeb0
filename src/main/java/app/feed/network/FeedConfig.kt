/*
 * Holds one feed's request settings: name, URL, bundled fallback resource, header builder, method,
 * timeouts and cache switches. `CachedFeedRequest` reads them on each download. All timeouts are
 * in milliseconds. Read and connect timeouts can change after construction, because a selected
 * host overrides them.
 */
package app.feed.network

import app.feed.BaseRequest
import app.feed.HttpMethod
import okhttp3.Interceptor

class FeedConfig @JvmOverloads constructor(
    private val feedName: String = "Unknown Feed",
    url: String = "",
    private val resourceId: Int = -1,
    private val headerBuilder: RequestHeaderBuilder = RequestHeaderBuilder(),
    private val method: HttpMethod = HttpMethod.GET,
    private var readTimeout: Long = 10000L,
    private val writeTimeout: Long = 10000L,
    private var connectTimeout: Long = 10000L,
    private val callTimeout: Long = 10000L,
    private val useCache: Boolean = true,
    private val allowStale: Boolean = true
) :
    BaseRequest(feedName, 0, url, headerBuilder, method) {
    var url: String = url
        get() = field
        set(value) {
            field = value
        }


    /**
     * `cacheKey` appends this to the URL, so a different value gives a separate cache file for the
     * same URL.
     */
    private val flags = 0
    private val postData: String? = null
    private val hostKey: String? = null

    override fun getEndpoint(): String? {
        return url
    }

    fun useCache(): Boolean {
        return useCache
    }

    fun allowStale(): Boolean {
        return allowStale
    }

    fun getFeedName(): String {
        return feedName
    }

    fun getResourceId(): Int {
        return resourceId
    }

    fun getHeaderBuilder(): RequestHeaderBuilder {
        return headerBuilder
    }

    fun getMethod(): HttpMethod {
        return method
    }

    fun getReadTimeout(): Long {
        return readTimeout
    }

    fun getWriteTimeout(): Long {
        return writeTimeout
    }

    fun getConnectTimeout(): Long {
        return connectTimeout
    }

    fun getCallTimeout(): Long {
        return callTimeout
    }

    /**
     * Returning null here means `download` adds no interceptors.
     */
    fun getInterceptors(): List<Interceptor>? {
        return null
    }


    fun getFlags(): Int {
        return flags
    }

    fun getPostData(): String? {
        return postData
    }

    fun getHostKey(): String? {
        return hostKey
    }

    fun setReadTimeout(timeout: Long) {
        readTimeout = timeout
    }

    fun setConnectTimeout(timeout: Long) {
        connectTimeout = timeout
    }
}
