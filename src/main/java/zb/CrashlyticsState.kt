package zb

import app.context.ContextHolder

/**
 * The app's Crashlytics state: [f] controls the custom keys sent with reports.
 */
object CrashlyticsState {
    val f: r_2 by lazy { r_2(ContextHolder.contextRef?.get()) }
}
