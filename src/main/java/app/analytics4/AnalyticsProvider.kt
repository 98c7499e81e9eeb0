/*
 * Named destination that receives an event's name, type, placeholder map and attribute map as
 * separate arguments.
 */
package app.analytics4

import java.util.HashMap

interface AnalyticsProvider {
    val name: String

    fun sendEvent(eventName: String, eventType: AnalyticsEvent.EventName, placeholders: HashMap<AnalyticsEvent.PlaceHolder,String>, attributes: HashMap<String,String>)
}
