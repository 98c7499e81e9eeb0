package ne

import analytics.BaseAnalyticsConfig

/** Config for the app's own audio bearers: the user agent their HTTP requests send. */
class NotificationDetailConfig(val userAgent: String) : BaseAnalyticsConfig
