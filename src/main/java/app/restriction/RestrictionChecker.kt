/*
 * Decides once, at construction, whether the app should be blocked, reading thresholds from the
 * config store and comparing them with the running device and app. Four checks run in order
 * (global switch, minimum API, minimum app version code, device model), and each match overwrites
 * restriction, so the last matching check decides the scope and message. Messages come from string
 * resources through the weak context and become empty strings if that context is gone. Parse
 * failures and missing values are logged and leave restriction as it was.
 */
package app.restriction

import android.content.Context
import android.os.Build
import app.config.ConfigSettings
import app.kotlin.Logger2
import app.startup2.ConfigStore
import app.versioninfo.PackageInfoUtils
import au.com.quavovan.R
import java.lang.ref.WeakReference

class RestrictionChecker(configSettings: ConfigSettings,contextRef:WeakReference<Context>) {

    private val config:ConfigStore = configSettings

    /**
     * Stays null when no check matched; only the init block sets it.
     */
    var restriction:Restriction? = null
    private set

    init {
        // A missing value falls back to a string that toBoolean reads as false, so only a stored
        // "true", in any letter case, marks the app disabled.
        val appEnabledKey = "app"
        // globally enabled/disabled
        if (config.getValue(appEnabledKey, "disabled")?.toBoolean() == true) {
            restriction = Restriction(Restriction.Scope.ALL_DEVICES,contextRef.get()?.getString(R.string.app_disabled_dialog_error_text) ?: "")
        }
        // min API version
        if(config.hasKey("minAndroidAPI")) {
            // A non-numeric value throws NumberFormatException from toInt, which is logged here
            // and leaves restriction unchanged.
            try {
                config.getValue(appEnabledKey,"minAndroidAPI")?.toInt()?.let { minApi ->
                    val apiLevel = android.os.Build.VERSION.SDK_INT

                    // For example, a minimum of 29 on a device reporting SDK 28 restricts, while
                    // on SDK 29 or above nothing changes.
                    if (minApi > apiLevel) {
                        restriction = Restriction(Restriction.Scope.API_VERSION,contextRef.get()?.getString(R.string.app_disabled_for_device_dialog_error_text) ?: "")
                    }
                } ?: Logger2.warn(this,"Minimum Android API is null")
            } catch (format: NumberFormatException) {
                Logger2.error(this,format,"Could not establish minimum Android API")
            }
        }
        // min app version code
        if(config.hasKey("minAppVersionCode")) {
            try {
                val minAppVersionCode = config.getValue(appEnabledKey,"minAppVersionCode")?.toInt()
                // From Android P the long version code is read, and before it the int versionCode
                // widened to Long; a cleared context or missing package info yields null.
                val appVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) contextRef.get()?.let { PackageInfoUtils.getPackageInfo2(it)?.longVersionCode } else contextRef.get()?.let { PackageInfoUtils.getPackageInfo2(it)?.versionCode?.toLong() }

                // Both values are needed; if either is null the check is skipped with a warning.
                if (minAppVersionCode != null && appVersionCode != null) {
                    if (minAppVersionCode > appVersionCode) {
                        restriction = Restriction(Restriction.Scope.APP_VERSION_CODE,contextRef.get()?.getString(R.string.app_disabled_for_app_version_dialog_error_text) ?: "")
                    }
                } else {
                    Logger2.warn(this,"Minimum app version code is null or version code could not be determined")
                }
            } catch(format:NumberFormatException) {
                Logger2.error(this,format, "Could not establish minimum app version code")
            }
        }
        // device model specific
        if (config.isReady()) {
            if (config.getKeys().contains(Build.MODEL)) {
                restriction = Restriction(Restriction.Scope.DEVICE_MODEL,contextRef.get()?.getString(R.string.app_disabled_for_device_dialog_error_text) ?: "")
            }
        }

    }

}
