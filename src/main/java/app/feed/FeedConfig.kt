/*
 * Holds the caching and loading settings for a feed. Loading defaults to the network with a disk
 * fallback, and bundledResource is always null.
 */
package app.feed

import analytics.BaseAnalyticsConfig
import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor

class FeedConfig(
        var maxAgeMillis: Long = -1,
        val cacheMode: Int = 2,
        val loadingStrategy: LoadingStrategy = LoadingStrategy.NETWORK_FALLBACK_TO_DISK,
        val source: BaseAnalyticsConfig?
) {
    val bundledResource: AIMBundledResourceDescriptor? = null
}
