/*
 * Sends analytics events to Firebase Analytics. Every event-data entry becomes a string parameter
 * in a Bundle. Optional valueDouble and valueLong entries are also parsed into a numeric "value"
 * parameter. The event is logged only when firebaseAnalytics has been set.
 */
package app.analytics2

import android.os.Bundle
import app.analytics4.AnalyticsEvent
import app.analytics4.BaseProvider
import app.config.BaseAnalyticsConfig
import app.kotlin.Logger2
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker : BaseProvider<BaseAnalyticsConfig>() {

    /**
     * While this is null, sendEvent still builds the bundle but drops it at the final safe call.
     */
    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    override val name: String
        get() = "firebase"


    override fun sendEvent(
        eventName: String,
        eventType: AnalyticsEvent.EventName,
        placeHolders: HashMap<AnalyticsEvent.PlaceHolder, String>,
        eventData: HashMap<String, String>
    ) {
        val eventBundle = Bundle()
        eventData.forEach {
            eventBundle.putString(it.key, it.value)
        }

        // A parse failure, e.g. "abc", is only logged, and the entry's string copy stays in the
        // bundle.
        eventData["valueDouble"]?.let { valueD ->
            try {
                eventBundle.putDouble("value", valueD.toDouble())
            } catch (e: Exception) {
                Logger2.logError(
                    this,
                    e,
                    "Could not parse value $valueD to double, value not added to event $eventName"
                )
            }
        }
        // This runs after the double branch, so the long overwrites "value" when both keys exist.
        // For example, valueDouble "2.5" and valueLong "3" leave value = 3L.
        eventData["valueLong"]?.let { valueL ->
            try {
                eventBundle.putLong("value", valueL.toLong())
            } catch (e: Exception) {
                Logger2.logError(
                    this,
                    e,
                    "Could not parse value $valueL to long, value not added to event $eventName"
                )
            }
        }
        firebaseAnalytics?.logEvent(eventName, eventBundle)
    }

}
