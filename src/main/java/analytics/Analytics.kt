package analytics

/** The analytics tracker, also reached under this package. */
typealias Analytics = analytics.feed.Analytics
