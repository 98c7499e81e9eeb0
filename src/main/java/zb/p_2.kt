package zb

import app.kotlin.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Hands [keys] to Crashlytics as custom keys of the reports of [controller]'s app.
 */
class p_2(private val controller: r_2, private val keys: Map<String, String>) : Runnable {
    override fun run() {
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            keys.forEach { (key, value) -> crashlytics.setCustomKey(key, value) }
        } catch (e: IllegalStateException) {
            Logger2.warn(controller, "Crashlytics unavailable, custom keys not set", e.message)
        }
    }
}
