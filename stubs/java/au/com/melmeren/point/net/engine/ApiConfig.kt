// Stand-in for ApiConfig, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.SharedPreferences
import au.com.melmeren.point.net.engine.location.LocationProviderConfig

/**
 * The SDK's server and location settings, kept in the SDK's own shared preferences so that its
 * services in any process read the same values. A URL left unset is null and the callers fall
 * back to the default base URL.
 */
class ApiConfig private constructor(private val prefs: SharedPreferences) {

    var apiKey: String?
        get() = prefs.getString(KEY_API_KEY, null)
        set(value) = prefs.edit().putString(KEY_API_KEY, value).apply()

    /** Auth token for the notification endpoint; null until the SDK has been authenticated. */
    val token: String? get() = prefs.getString(KEY_TOKEN, null)

    /** Replaces the whole GET URL of the data service. */
    val customUrl: String? get() = prefs.getString(KEY_CUSTOM_URL, null)

    /** Replaces the whole POST URL of the data service. */
    val customDataUrl: String? get() = prefs.getString(KEY_CUSTOM_DATA_URL, null)

    /** Replaces the whole GET URL of the job service. */
    val configUrl: String? get() = prefs.getString(KEY_CONFIG_URL, null)

    /** Replaces the whole POST URL of the job service. */
    val postUrl: String? get() = prefs.getString(KEY_POST_URL, null)

    /** True when location comes from [au.com.melmeren.point.net.engine.location.LocationProvider]. */
    fun useLocationProvider(): Boolean = prefs.getBoolean(KEY_USE_LOCATION_PROVIDER, false)

    val locationProviderConfig: LocationProviderConfig
        get() = LocationProviderConfig(
            prefs.getLong(KEY_MIN_TIME_MS, LocationProviderConfig.DEFAULT_MIN_TIME_MS),
            prefs.getFloat(KEY_MIN_DISTANCE_M, LocationProviderConfig.DEFAULT_MIN_DISTANCE_M)
        )

    companion object {
        private const val PREFS_NAME = "au.com.melmeren.point.api_config"
        private const val KEY_API_KEY = "api_key"
        private const val KEY_TOKEN = "token"
        private const val KEY_CUSTOM_URL = "custom_url"
        private const val KEY_CUSTOM_DATA_URL = "custom_data_url"
        private const val KEY_CONFIG_URL = "config_url"
        private const val KEY_POST_URL = "post_url"
        private const val KEY_USE_LOCATION_PROVIDER = "use_location_provider"
        private const val KEY_MIN_TIME_MS = "location_min_time_ms"
        private const val KEY_MIN_DISTANCE_M = "location_min_distance_m"

        @Volatile
        private var instance: ApiConfig? = null

        @JvmStatic
        fun getInstance(context: Context): ApiConfig = instance ?: synchronized(this) {
            instance ?: ApiConfig(
                context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ).also { instance = it }
        }
    }
}
