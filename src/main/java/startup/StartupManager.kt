/*
 * Holds the current startup session and drives app startup from it. start either waits for a
 * location first, by registering a listener and requesting the current location, or goes straight
 * to loading content with the core config. The session also carries the settings preferences, a
 * helper and initialisation flags.
 */
package startup

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.cast2.CastPlayer
import app.core2.Core
import app.core2.CoreConfig
import app.kotlin.Logger2
import app.location.LocationManager
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.startup.StartupHelper
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.PlayerSettings

object StartupManager {

    @SuppressLint("StaticFieldLeak")
    var current: StartupSession? = null

    class StartupSession(
        val context: Context,
        val configStore: CoreConfig?,
        val analytics: PlayerSettings
    ) {

        val helper = StartupHelper()
        val prefs: SharedPreferences =
            context.getSharedPreferences("settings_app", Context.MODE_PRIVATE)

        @JvmField
        var initialised = false
        var ready = false
        /**
         * Delegates to ready, so setting either property changes both.
         */
        var chromeCastEnabled by this::ready
        internal var settingsRepo: CastPlayer? = null

        fun start(callback: StartupHelper.StartupCallback, isWide: Boolean) {
            // If the location has not been set
            if (LocationRepo.location == null && !isWide) {
                LocationManager.addListener(
                    StartupHelper.StartupLocationListener(
                        callback, this
                    )
                )
                LocationRepo.requestCurrentLocation(
                    AppLifecycleManager.activity
                )
            } else {
                val settings = Core.config
                helper.loadApiLevelContent(
                    this, callback, settings
                )
            }
        }

        /**
         * Logs the change; writing the public initialised field directly skips this log.
         */
        fun setInitialised(initialised: Boolean) {
            Logger2.info(this, "setInitialised: $initialised")
            this.initialised = initialised
        }
    }
}
