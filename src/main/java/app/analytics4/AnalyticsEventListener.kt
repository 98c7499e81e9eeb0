/*
 * Callback that takes an analytics event, optionally paired with one provider, and returns a
 * Boolean.
 */
package app.analytics4

interface AnalyticsEventListener {
    fun onSendAnalyticEvent(event: AnalyticsEvent): Boolean

    fun onSendAnalyticEventToProvider(
        event: AnalyticsEvent,
        provider: AnalyticsProvider
    ): Boolean
}
