/*
 * Holds per-event restrictive parameter rules parsed from the app settings JSON and answers which
 * rule type applies to an event and parameter pair. Lookups return nothing until loadRules has
 * run, and each load replaces the rules and the set of events flagged for name processing. Both
 * public methods are synchronized and return early once ExceptionGuard tracks this object, and
 * their failures are swallowed or reported rather than thrown.
 */
package app.restrictions

import android.util.Log
import app.auth2.ContextProvider
import app.crash.ExceptionGuard
import org.json.JSONObject
import settings.JsonUtils
import settings.SettingsManager
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveParamRules {

    private val TAG: String = RestrictiveParamRules::class.java.canonicalName

    private class RestrictiveRule(val eventName: String, var restrictiveParams: Map<String, String>)

    private val rules: MutableList<RestrictiveRule> = mutableListOf()

    /**
     * Filled by loadRules with events whose entry has process_event_name, and cleared before each
     * reload.
     */
    private val processEventNames: MutableSet<String> = CopyOnWriteArraySet()

    var initialized: Boolean = false

    @Synchronized
    fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        if (ExceptionGuard.isTracked(this)) return null
        try {
            try {
                // Walks a copy of the list. Example: a rule for event purchase with params {email:
                // pii} returns pii for (purchase, email), while any other pair gives null.
                rules.toList().forEach {
                    if (eventName != it.eventName) return@forEach
                    it.restrictiveParams.keys.forEach { paramNameTemp ->
                        if (paramName == paramNameTemp) {
                            return it.restrictiveParams[paramNameTemp]
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "getMatchedRuleType failed", e)
            }
            return null
        } catch (t: Throwable) {
            ExceptionGuard.report(this, t)
            return null
        }
    }

    @Synchronized
    fun loadRules() {
        if (ExceptionGuard.isTracked(this)) return
        val jsonString = try {
            // An absent or empty settings string returns before anything is cleared, so the
            // previously loaded rules stay.
            SettingsManager.getAppSettings(ContextProvider.getApplicationId(), false)?.restrictiveDataJson.let {
                if (it.isNullOrEmpty()) {
                    return
                }
                JSONObject(it)
            }
        } catch (e: Exception) {
            return
        } catch (t: Throwable) {
            ExceptionGuard.report(this, t)
            return
        }
        try {
            rules.clear()
        } catch (e: Exception) {
            return
        } catch (t: Throwable) {
            ExceptionGuard.report(this, t)
            return
        }
        try {
            processEventNames.clear()
            // An exception partway through leaves the rules parsed so far in place.
            jsonString.keys().forEach { it ->
                val eventData = jsonString.getJSONObject(it)
                if (eventData != null) {
                    val restrictiveParamsData = eventData.optJSONObject("restrictive_param")
                    // An event without restrictive_param is not added as a rule but can still be
                    // flagged through process_event_name.
                    val rule = RestrictiveRule(it, HashMap())
                    if (restrictiveParamsData != null) {
                        rule.restrictiveParams = JsonUtils.toStringMap(restrictiveParamsData)
                        rules.add(rule)
                    }
                    if (eventData.has("process_event_name")) {
                        processEventNames.add(it)
                    }
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            ExceptionGuard.report(this, t)
        }
    }

}
