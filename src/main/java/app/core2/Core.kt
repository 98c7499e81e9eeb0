package app.core2

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.config.ConfigSettings
import app.config.XmlConfigFeed
import app.context.ContextHolder
import app.disabled.AppDisabledDialog
import app.exit.DefaultBackPressHandler
import app.feed.ParsedResult
import app.hosts.HostSelector
import app.init.InitCallback
import app.kotlin.AppLog
import app.restriction.RestrictionChecker
import app.startup2.BackPressHandler
import app.startup2.StartupHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import net.ixrino.ConnectivityDialogFragment
import net.ixrino.isConnected
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * App initialisation and ready state management.
 */
object Core : StartupHandler<CoreConfig>, BackPressHandler {

    /**
     * Get access to the app config when it has been loaded (see if the app is enabled or not).
     */
    val config: ConfigSettings?
        get() = configHolder?.settings

    /**
     * The config feed for the app.
     */
    var configHolder: XmlConfigFeed? = null

    /**
     * The current app context
     */
    lateinit var contextWR: WeakReference<Context>

    /**
     * Flag to track whether the app has been fully initialised or not.
     */
    var initialised = false

    /**
     * Flag to track if the app is in the process of being initialised or not.
     */
    var initialising = false

    /**
     * Flag to track whether config feeds are loading or not.
     */
    internal var configLoading = false

    /**
     * The handler for exits from the app.
     */
    private var exitHandler: BackPressHandler = DefaultBackPressHandler()

    /**
     * Initialise the app and signal when complete.
     */
    @Suppress("ComplexMethod")
    override fun initialise(
        coreConfig: CoreConfig,
        startupCallback: InitCallback,
    ) {

        // A call made while initialisation is running is dropped, and its callback is never
        // invoked. contextWR must be set before this call, because it is read below.
        if (!initialising) {
            initialising = true

            // Setup the helper
            ContextHolder.helper = coreConfig.platform

            AppLog.log(this, "Initialising core...")

            if (coreConfig.connectionRequired) {
                // A collected context gives null, not false, so it is treated as connected.
                if (contextWR.get()?.isConnected() == false) {
                    AppLog.log(this, "Device is not connected and connection is required, showing connection dialog")
                    val connectionListener = object : ConnectivityDialogFragment.Callback {
                        override fun onReconnect() {
                            initialise(coreConfig, startupCallback)
                        }
                    }
                    (coreConfig.lifecycleManager.getActivity() as? AppCompatActivity)?.run {
                        // Showing a fragment after state is saved throws, so in that case
                        // initialisation carries on without waiting.
                        if (!supportFragmentManager.isStateSaved) {
                            // Show dialog to prompt for connection
                            ConnectivityDialogFragment(connectionListener).show(
                                supportFragmentManager,
                                "ConnectivityDialog"
                            )

                            // Wait for a connection before continuing
                            initialising = false
                            return
                        }
                    }
                }
            }

            // Reached when initialise is called again after a result has reset the initialising
            // flag.
            if (initialised) {
                AppLog.log(this, "Initialisation canceled, already initialised")
                initialising = false
                startupCallback.onCompleteWithStatus(InitCallback.InitStatus.ALREADY_INITIALISED)
            } else {
                // Assign the exit handler
                exitHandler = coreConfig.closeBehaviour

                AppLog.log(this, "Start monitoring for app closures...")
                // Back-press and task-remove exits now route through Core to exitHandler.
                coreConfig.lifecycleManager.setRequestHandler(this)

                // Load the host settings (from the local raw resource)
                contextWR.get()?.run {
                    HostSelector.initHosts(this)
                }

                // Create the config feed
                configHolder = XmlConfigFeed(coreConfig.feedConfig)

                // Only the first config result reports to the startup callback
                var callback: InitCallback? = startupCallback

                // Config results are handled on the main thread, so the state flags are only
                // written from there.
                CoroutineScope(Dispatchers.Main).launch {
                    AppLog.log(this, "Loading config feed...")

                    configHolder?.startFeedAsync(
                        this
                    )?.consumeEach { configResult ->
                        processConfigEntry(
                            this@Core,
                            configResult,
                            callback,
                            coreConfig
                        )
                        // Only the first config result reports to the startup callback. Later
                        // results pass null and stay silent.
                        callback = null
                    }
                }
            }
        }
    }

    private fun processConfigEntry(
        core: Core,
        result: ParsedResult<ConfigSettings>,
        callback: InitCallback?,
        coreConfig: CoreConfig,
    ) {
        // data must be ConfigSettings or null. Any other type throws here.
        val settings = result.data as ConfigSettings?
        if (result.success == true && settings != null && !initialised) {
            AppLog.log(core, "Config feed loaded")

            // Determine how to initialise based on config feed response
            val restriction =
                RestrictionChecker(settings, contextWR).restriction

            // Feeds still start on a restricted config, but the startup callback hears nothing.
            if (restriction != null) {
                AppLog.log(core, "App has been disabled")

                // Init has finished
                initialised = true
                initialising = false

                // App is disabled, do not proceed
                coreConfig.lifecycleManager.getActivity()?.let { activity ->
                    if (activity is AppCompatActivity) {
                        // The dialog is shown only when the current activity is an
                        // AppCompatActivity.
                        AppDisabledDialog(restriction?.message)
                            .show(
                                activity.supportFragmentManager,
                                "AppDisabledDialog"
                            )
                    }
                }

                runFeedStartup(coreConfig, settings, NoOpCallback)
            } else {
                // Init has finished
                initialised = true
                initialising = false

                runFeedStartup(coreConfig, settings, InitialisedCallback(callback))
            }
        } else if (result.success != true || settings == null) {
            // Init has finished
            initialising = false

            // settings may be null on this path. Once the feeds finish, the callback gets
            // STATUS_UNEXPECTED_ERROR.
            runFeedStartup(coreConfig, settings, ErrorStatusCallback(callback))
        }
    }

    private fun runFeedStartup(
        coreConfig: CoreConfig,
        settings: ConfigSettings?,
        onComplete: () -> Unit,
    ) {
        // While a feed startup is running, later calls are dropped, along with their onComplete.
        if (!configLoading) {
            configLoading = true
            // Register the consumers to be notified when the callback is completed
            contextWR.get()?.run {
                AppLog.log(
                    this,
                    "BuildType : ${AppLog.getBuildType(this)}"
                )

                val feedList = coreConfig.feeds
                if (feedList.isNotEmpty()) {
                    // One counter is shared by every feed. With 3 feeds, onComplete fires on the
                    // third completion.
                    val counter = Ref.IntRef()
                    feedList.forEach { feedItem ->
                        feedItem.initialize(
                            context = this,
                            done = ConfigLoadCompletion(counter, coreConfig, onComplete)
                        )
                    }
                } else {
                    // With no feeds, startup completes at once.
                    onComplete.invoke()
                }
            } ?: run {
                // If the context is gone, no feeds start. Startup completes and the loading flag
                // is cleared.
                onComplete.invoke()
                Core.configLoading = false
            }
        }
    }

    /**
     * Handle a request to exit the app when one has occurred from a back press.
     */
    override fun handleExitFromBackPress(activity: Activity): Boolean =
        exitHandler.handleExitFromBackPress(activity)

    /**
     * Handle a request to exit the app when one has occurred from a task manager removal.
     */
    override fun handleExitFromTaskRemove() {
        exitHandler.handleExitFromTaskRemove()
    }

}
