package app.feed

import analytics.BaseAnalyticsConfig

/**
 * The [FeedConfig] of the startup config feed; a null retry count keeps the default one.
 */
fun StartupConfig(maxAgeMillis: Long, cacheMode: Int?, source: BaseAnalyticsConfig): FeedConfig =
    if (cacheMode == null) FeedConfig(maxAgeMillis, source = source)
    else FeedConfig(maxAgeMillis, cacheMode, source = source)
