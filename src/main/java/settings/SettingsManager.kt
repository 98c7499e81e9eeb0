package settings

import com.facebook.internal.FetchedAppSettingsManager

/**
 * The app settings the Facebook SDK fetches for an application id.
 */
object SettingsManager {

    /** The settings of [applicationId]; [forceRequery] fetches them again. Null when unavailable. */
    @JvmStatic
    fun getAppSettings(applicationId: String, forceRequery: Boolean): AppSettings? =
        FetchedAppSettingsManager.queryAppSettings(applicationId, forceRequery)
            ?.let { AppSettings(it.restrictiveDataSetting) }

    /** The part of the fetched settings the app reads: the restrictive-data rules as JSON. */
    class AppSettings(val restrictiveDataJson: String?)
}
