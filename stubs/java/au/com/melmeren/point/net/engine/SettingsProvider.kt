// Stand-in for SettingsProvider, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.net.engine.u0.FallbackConfig

/**
 * Engine settings kept in the SDK's preferences: whether location comes from the fused fallback
 * provider instead of the platform LocationManager, and that provider's update rate.
 */
class SettingsProvider private constructor(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun useFallbackProvider(): Boolean = prefs.getBoolean(KEY_USE_FALLBACK, false)

    val fallbackConfig: FallbackConfig
        get() = FallbackConfig(prefs.getLong(KEY_FALLBACK_INTERVAL_MS, FallbackConfig.DEFAULT_INTERVAL_MS))

    companion object {
        private const val PREFS_NAME = "au.com.melmeren.point.settings"
        private const val KEY_USE_FALLBACK = "use_fallback_provider"
        private const val KEY_FALLBACK_INTERVAL_MS = "fallback_interval_ms"

        @Volatile
        private var instance: SettingsProvider? = null

        fun getInstance(context: Context): SettingsProvider = instance ?: synchronized(this) {
            instance ?: SettingsProvider(context.applicationContext).also { instance = it }
        }
    }
}
