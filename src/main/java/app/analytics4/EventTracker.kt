/*
 * Contract for building an AnalyticsEvent from a type and an optional class, then handing it to
 * track.
 */
package app.analytics4

interface EventTracker {
    fun createEvent(
        eventType: AnalyticsEvent.EventName,
        eventClass: Class<*>?
    ): AnalyticsEvent

    fun track(event: AnalyticsEvent)

    /**
     * Static shortcut for Java callers that accepts only StandardEvent values.
     */
    object EventCreator {
        @JvmStatic
        fun create(
            tracker: EventTracker,
            eventType: AnalyticsEvent.StandardEvent
        ): AnalyticsEvent {
            // Always passes null as the class, so events made this way have a null eventObject.
            return tracker.createEvent(
                eventType,
                null
            )
        }
    }
}
