/*
 * Keeps a list of event names, read from the fetched app settings, and removes events with those
 * names from outgoing event lists. loadDeprecatedEvents fills the shared name set and config list
 * and turns filtering on. filterEvents does nothing until a load has found a non-empty setting.
 * Both methods stop early when ExceptionGuard reports this object as crashing, and they pass
 * unexpected Throwables to it.
 */
package app.analytics3

import app.crash.ExceptionGuard
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONObject
import app.auth2.ContextProvider

object DeprecatedEventFilter {

    private var enabled = false

    private val deprecatedEvents =
        ArrayList<DeprecatedEventConfig>()

    private val deprecatedEventNames = HashSet<String>()

    class DeprecatedEventConfig(
        val eventName: String,
        var deprecatedParams: List<String>
    )

    // remove any events that are marked as deprecated
    @JvmStatic
    fun filterEvents(events: ArrayList<AppEvent>) {
        if(ExceptionGuard.isObjectCrashing(this::class.java)) {
            return
        }
        try {

            // Stays false until loadDeprecatedEvents parses a non-empty setting, so events pass
            // through unchanged before then.
            if (!enabled) {
                return
            }

            // loop through and remove any events that are deprecated
            events.apply {
                // Removing through the iterator, not the list, avoids a
                // ConcurrentModificationException while looping.
                val iterator = this.iterator()
                while (iterator.hasNext()) {

                    val next = iterator.next()

                    if (deprecatedEventNames.contains(next.name)) {
                        iterator.remove()
                    }
                }
            }
        }catch (any: Throwable){
            ExceptionGuard.handleThrowable(this::class.java, any)
        }
    }

    /**
     * Concurrent loads share the same monitor, so two of them never change the collections at the
     * same time.
     */
    @Synchronized
    fun loadDeprecatedEvents(){

        if(ExceptionGuard.isObjectCrashing(this)){
            return
        }

        try {
            // If queryAppSettings yields null, nothing is changed.
            val remoteConfigJson = FetchedAppSettingsManager
                .queryAppSettings(ContextProvider.getApplicationId(), false) ?: return

            val json = remoteConfigJson.restrictiveDataSetting

            // A null or empty setting leaves the earlier names, configs and enabled flag as they
            // were.
            if (json != null && json.isNotEmpty()) {
                // Malformed JSON throws here, before any state is cleared, and the catch below
                // swallows the error.
                val jsonObject = JSONObject(json)

                deprecatedEvents.clear()
                enabled = true

                val it = jsonObject.keys()

                while (it.hasNext()) {
                    val eventName = it.next()
                    val eventObj = jsonObject.getJSONObject(eventName)
                    if(eventObj != null) {
                        // optBoolean gives false when the key is missing or not a boolean.
                        // Example:
                        // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} adds
                        // "a" to the names and a config for "b" with ["x"].
                        val isDeprecated = eventObj.optBoolean("is_deprecated_event")
                        if (isDeprecated) {
                            deprecatedEventNames.add(eventName)
                        } else {
                            // A missing array leaves the config with the empty list made below.
                            val deprecatedParams = eventObj.optJSONArray("deprecated_param")
                            val list = ArrayList<String>()
                            val cfg = DeprecatedEventConfig(eventName, list)
                            if (deprecatedParams != null) {
                                cfg.deprecatedParams = Utility.convertJSONArrayToList(deprecatedParams)
                            }
                            deprecatedEvents.add(cfg)
                        }
                    }
                }
            }
        }catch (json: Exception){
            // errors while reading the settings are ignored
        }catch (ee: Throwable){
            ExceptionGuard.handleThrowable(this, ee)
        }
    }
}
