package app.auth2

import com.facebook.FacebookSdk

/** Whether caught SDK errors may be reported: follows the automatic app-event logging setting. */
object ReportingSettings {
    @JvmStatic
    fun isEnabled(): Boolean = FacebookSdk.getAutoLogAppEventsEnabled()
}
