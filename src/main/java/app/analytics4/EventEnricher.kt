/*
 * Hook that adds values to an existing AnalyticsEvent in place and returns nothing.
 */
package app.analytics4

interface EventEnricher {
    fun addValuesForEvent(event: AnalyticsEvent)
}
