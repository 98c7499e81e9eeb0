/*
 * Drives app startup and reports one StartupCallback status per outcome. startup either reuses an
 * already initialised core or runs core.onStartup, checks connectivity, and then sends logged-in
 * users with a location to loadApiLevelContent, logged-in users without one through a location
 * request, and everyone else to loadAppLevelContent. loadAppLevelContent initialises the
 * repositories and ends with LoginRepo.init, whose callbacks either finish startup or request a
 * location. Once a location arrives, StartupLocationListener hands control back to the session's
 * start. The session's initialised flag, set in onAllFeedsLoaded, makes repeat runs report
 * ALREADY_INITIALISED_SIGNED_IN.
 */
package au.com.quavovan.model.startup

import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.api.Api
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.login.AuthInitListener
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.notif.NotificationRepo
import au.com.quavovan.model.onair.OnAirRepo
import au.com.quavovan.model.settings.SettingsRepo
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.model.strings.StringRepo
import app.startup2.ConfigStore
import app.startup2.StartupHandler
import app.cast2.CastConfig
import app.cast2.CastPlayer
import com.facebook.stetho.Stetho
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.core2.Core
import app.core2.CoreConfig
import debug.DebugConfig
import debug.DebugDumperPluginsProvider
import debug.DebugManager
import defaults.DebugDefaults
import app.init.InitCallback
import app.location.LocationManager
import app.location2.LocationEvent
import app.location2.LocationEventListener
import app.location2.LocationEvent.EventType as LocationEventType
import net.ixrino.isConnected
import playback.PlayerBinder
import player.PlayerSettings
import startup.StartupManager
import streamtest.StreamTestCommand
import streamtest.TestConfiguration
import app.kotlin.Logger2

class StartupHelper {

    /**
     * Every path in this class ends by passing one of these Status values to onCompleteWithStatus.
     */
    interface StartupCallback {
        enum class Status {
            STATUS_INITIALISED_SIGNED_IN,
            ALREADY_INITIALISED_SIGNED_IN,
            STATUS_INITIALISED_GUEST,
            STATUS_INITIALISED_UNVERIFIED,
            STATUS_UNKNOWN_ERROR,
            STATUS_NETWORK_ERROR,
            STATUS_LOCATION_ERROR
        }

        fun onCompleteWithStatus(status: Any)
    }

    /**
     * Registered just before a location request; it removes itself on UPDATED or REQUEST_FAILED,
     * so each registration acts once, and ignores other event types.
     */
    internal class StartupLocationListener(
        private val callback: StartupCallback,
        private val appInstance: StartupManager.StartupSession
    ) : LocationEventListener {
        override fun locationEventReceived(evt: LocationEvent) {
            when (evt.event) {
                LocationEventType.UPDATED -> {
                    LocationManager.removeListener(this)
                    appInstance.start(
                    callback,
                    true
                )
                }
                LocationEventType.REQUEST_FAILED -> {
                    LocationManager.removeListener(this)
                    // A failed request still continues startup when a last location is known or
                    // the location info list is non-empty; only when both are missing is
                    // STATUS_LOCATION_ERROR reported.
                    if (LocationRepo.isLastLocationKnown()) appInstance.start(callback, true) else {
                        if (LocationRepo.locationInfoLiveData.value!!.second!!
                                .isEmpty()
                        ) callback.onCompleteWithStatus(StartupCallback.Status.STATUS_LOCATION_ERROR)
                        else appInstance.start(callback, true)
                    }
                }
                else -> {}
            }
        }
    }

    //////////////////////////////////////////////////////////
    // Startup
    //////////////////////////////////////////////////////////

    private fun onAllFeedsLoaded(appInstance: StartupManager.StartupSession, callback: StartupCallback) {
        Logger2.log(this, "App level content loaded")

        // First call reports STATUS_INITIALISED_SIGNED_IN and starts OnAirRepo; later calls on the
        // same session only report ALREADY_INITIALISED_SIGNED_IN.
        if (appInstance.initialised)
            callback.onCompleteWithStatus(StartupCallback.Status.ALREADY_INITIALISED_SIGNED_IN)
        else {
            // The flag is set before the callback runs, so anything the callback triggers already
            // sees the session as initialised.
            appInstance.initialised = true
            callback.onCompleteWithStatus(StartupCallback.Status.STATUS_INITIALISED_SIGNED_IN)
            OnAirRepo.init()
        }
    }

    fun startup(
        callback: StartupCallback,
        core: StartupHandler<CoreConfig>,
        player: PlayerBinder<PlayerSettings>,
        appInstance: StartupManager.StartupSession,
        forceStartup: Boolean = false
    ) {
        Logger2.log(this, "startup")

        // Core counts as usable only when the station feed URL is also set; otherwise
        // core.onStartup runs again.
        val isCoreInitializedProperly = Api.stationFeedUrl != null
        if (Core.initialised && isCoreInitializedProperly) {
            // Offline means STATUS_NETWORK_ERROR with no repository touched.
            if (appInstance.context.isConnected()) {
                if (LoginRepo.isLoggedIn()) {
                    if (LocationRepo.location != null)
                        loadApiLevelContent(appInstance, callback, Core.config)
                    else {
                        // The listener is added before the request so the resulting location event
                        // reaches it.
                        LocationManager.addListener(StartupLocationListener(callback, appInstance))
                        LocationRepo.requestCurrentLocation(AppLifecycleManager.activity)
                    }
                } else {
                    // Not logged in: the player gets the session's analytics config, then
                    // app-level content loads, as after a fresh core start.
                    player.setConfig(appInstance.analytics)
                    loadAppLevelContent(callback, appInstance)
                }
            } else callback.onCompleteWithStatus(StartupCallback.Status.STATUS_NETWORK_ERROR)
        } else {
            // core.onStartup reports asynchronously, so connectivity is checked again in its
            // callback; if offline, STATUS_NETWORK_ERROR is reported whatever the init status.
            core.onStartup(appInstance.configStore, object : InitCallback {
                override fun onCompleteWithStatus(status: InitCallback.InitStatus) {
                    if (appInstance.context.isConnected()) when (status) {
                        InitCallback.InitStatus.STATUS_INITIALISED -> {
                            Logger2.log(
                                this,
                                "Core initialisation completed successfully"
                            )
                            player.setConfig(appInstance.analytics)
                            loadAppLevelContent(callback, appInstance)
                        }
                        InitCallback.InitStatus.ALREADY_INITIALISED -> {
                            Logger2.log(this, "Core was already initialised")

                            // With the feed URL set, nothing is reloaded; without it, app-level
                            // content is loaded again.
                            if (isCoreInitializedProperly)
                                callback.onCompleteWithStatus(StartupCallback.Status.ALREADY_INITIALISED_SIGNED_IN)
                            else {
                                player.setConfig(appInstance.analytics)
                                loadAppLevelContent(callback, appInstance)
                            }
                        }
                        // No network and timeout both map to STATUS_NETWORK_ERROR; any other
                        // status gives STATUS_UNKNOWN_ERROR.
                        InitCallback.InitStatus.STATUS_NO_NETWORK,
                        InitCallback.InitStatus.STATUS_TIMEOUT -> {
                            callback.onCompleteWithStatus(StartupCallback.Status.STATUS_NETWORK_ERROR)
                        }
                        else -> callback.onCompleteWithStatus(StartupCallback.Status.STATUS_UNKNOWN_ERROR)
                    } else callback.onCompleteWithStatus(StartupCallback.Status.STATUS_NETWORK_ERROR)
                }
            })
        }
    }

    /**
     * Initialises repositories in a fixed order, from notifications through strings, Chromecast,
     * Api, location, analytics and settings, with LoginRepo.init last; the login callbacks decide
     * how startup finishes.
     */
    private fun loadAppLevelContent(
        callback: StartupCallback,
        appInstance: StartupManager.StartupSession
    ) {
        Logger2.log(this, "loadAppLevelContent()")

        // Notifications
        NotificationRepo.init()

        // String repo
        StringRepo.init(appInstance.context.resources)

        // Chromecast
        appInstance.chromeCastEnabled = Core.config?.getValue("app", "chromecastEnabled").toBoolean()
        // The config value becomes true only if it reads "true" in any case; a missing config or
        // key gives false. When enabled and an application id is present, a CastPlayer is stored
        // on the session and set as the player controller's only source; when enabled without an
        // id, nothing is set.
        if (appInstance.chromeCastEnabled)
            Core.config?.getValue("app", "chromecastApplicationId")?.apply {
                appInstance.settingsRepo = CastPlayer(
                    CastConfig(
                        this
                    )
                )
                player.Player.config.controller.setSources(
                    listOf(
                        appInstance.settingsRepo!!
                    )
                )
            }

        // API feed urls
        Api.init(Core.config)

        LocationRepo.init()

        // Analytics
        Core.config?.let { AnalyticsRepo.init(it) }

        // Settings
        SettingsRepo.init(appInstance.prefs)

        // Auth
        LoginRepo.init(appInstance.context, object : AuthInitListener {
            // A signed-in user still needs a location before continuing, the same as the logged-in
            // branch of startup.
            override fun onUserSignedIn() {
                Logger2.log(this, "onUserSignedIn()")
                LocationManager.addListener(StartupLocationListener(callback, appInstance))
                LocationRepo.requestCurrentLocation(AppLifecycleManager.activity)
            }

            // Unverified and guest users finish here without a location or station feeds.
            override fun onUnverifiedUserSignedIn() {
                Logger2.log(this, "onUnverifiedUserSignedIn()")
                callback.onCompleteWithStatus(StartupCallback.Status.STATUS_INITIALISED_UNVERIFIED)
            }

            override fun onAuthInitWithSignedOutUser() {
                Logger2.log(this, "onAuthInitWithSignedOutUser()")
                callback.onCompleteWithStatus(StartupCallback.Status.STATUS_INITIALISED_GUEST)
            }
        })
    }

    /**
     * config defaults to null; startup passes Core.config.
     */
    fun loadApiLevelContent(
        appInstance: StartupManager.StartupSession,
        callback: StartupCallback,
        config: ConfigStore? = null
    ) {
        Logger2.log(this, "loadApiLevelContent initializing location-aware data")

        // An initialised session reports ALREADY_INITIALISED_SIGNED_IN without reloading stations.
        if (appInstance.initialised) {
            Logger2.log(this, "App level content already loaded")
            callback.onCompleteWithStatus(StartupCallback.Status.ALREADY_INITIALISED_SIGNED_IN)
        } else {
            StationRepo.init(config)
            // If stations are already present after init, no fetch is made and completion is
            // reported at once.
            if (StationRepo.stationDataItem.value!!.stations != null) {
                Logger2.log(this, "Feeds already loaded")
                onAllFeedsLoaded(appInstance, callback)
            } else StationRepo.startFeedAsync({
                Logger2.log(this, "All feeds loaded successfully")


                // Stetho
                val debugConfig =
                    DebugConfig(
                        options = DebugDefaults,
                        plugins = listOf(
                            StreamTestCommand(
                                player.Player,
                                { TestConfiguration("Live", StationRepo.getAllStations()) },
                                {
                                    TestConfiguration(
                                        "OnDemand",
                                        emptyList()
                                    )
                                }
                            )
                        ),
                        mode = 1
                    )
                // The debug config is replaced on every successful load, but Stetho starts at most
                // once, guarded by stethoInitialised, and only when a debug context exists and the
                // build type is "dev" or "debug".
                DebugManager.config = debugConfig
                val context = DebugManager.context
                if (context != null && !DebugManager.stethoInitialised &&
                    (DebugManager.buildAppInfo(context).buildType == "dev" ||
                            DebugManager.buildAppInfo(context).buildType == "debug")
                ) {
                    Stetho.initialize(
                        Stetho.newInitializerBuilder(context)
                            .enableDumpapp(DebugDumperPluginsProvider(context, debugConfig))
                            .build()
                    )
                    DebugManager.stethoInitialised = true
                }
                // Completion is reported only after the debug setup above.
                onAllFeedsLoaded(appInstance, callback)
            }, {
                Logger2.warn(this, "Not all feeds were able to load")
                callback.onCompleteWithStatus(StartupCallback.Status.STATUS_UNKNOWN_ERROR)
            })
        }
    }
}
