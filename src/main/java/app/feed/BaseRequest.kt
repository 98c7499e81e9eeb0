/*
 * An abstract feed request with an enabled flag. The constructor parameters all have defaults but
 * are not stored, and subclasses supply the endpoint.
 */
package app.feed

import analytics.BaseAnalyticsConfig
import request.FeedRequest

abstract class BaseRequest @JvmOverloads constructor(url: String? = null, retries: Int = -1, feedName: String? = null, config: BaseAnalyticsConfig? = null, method: HttpMethod? = HttpMethod.GET) : FeedRequest {
    var enabled = true

    abstract override fun getEndpoint(): String?
}
