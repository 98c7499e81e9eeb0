package app.analytics

import app.auth2.ContextProvider
import app.crash.ExceptionGuard
import app.store.StoreChecker

/**
 * Gate for automatic event logging.
 */
object AnalyticsGate {

    /** Event names treated as purchase events. */
    val PURCHASE_EVENTS = setOf(
        "fb_mobile_purchase",
        "StartTrial",
        "Subscribe",
    )

    /** True only when neither availability check passes and the cached lookup
     *  found a match. Any failure is reported and yields false. */
    @JvmStatic
    fun isAutoLogEnabled(): Boolean {
        // Returns false without running any check once ExceptionGuard tracks this class.
        if (ExceptionGuard.isTracked(AnalyticsGate::class.java)) return false

        return try {
            // If either store check passes, the gate stays closed.
            if (ContextProvider.isStoreAvailable(ContextProvider.getContext()) || StoreChecker.isStoreAvailable()) {
                return false
            }

            val activity = ActivityLifecycleListener
            if (ExceptionGuard.isTracked(ActivityLifecycleListener::class.java)) return false
            val applovinInstalled = try {
                // The lookup runs only while the cache is null. Its boolean result is kept, so
                // later calls reuse it even when it was false.
                if (activity.cachedFlag == null) {
                    val ctx = ContextProvider.getContext()
                    activity.cachedFlag = activity.lookup(ctx) != null
                }
                activity.cachedFlag ?: false
            } catch (t: Throwable) {
                ExceptionGuard.report(ActivityLifecycleListener::class.java, t)
                false
            }
            applovinInstalled
        } catch (t: Throwable) {
            ExceptionGuard.report(AnalyticsGate::class.java, t)
            false
        }
    }
}
