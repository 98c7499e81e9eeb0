/*
 * Controller for the startup screen. initialise stores the session, core and player, and
 * performStartup runs the session helper's startup with them. The result comes back through a
 * single callback that maps the status to a StartupState held in live data and notifies the bound
 * view. A success status only moves the state out of INIT or ERROR, so later successes are
 * ignored. A network error hands a retry to the no-network screen, which reruns startup with the
 * same callback.
 */
package app.startup

import app.core2.Core
import app.kotlin.AppLog
import app.lifecycle.BoundController
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.startup.StartupHelper
import au.com.quavovan.model.startup.StartupHelper.StartupCallback.Status
import au.com.quavovan.view.activity.intro.IntroActivity
import au.com.quavovan.view.activity.network.NoNetworkActivity
import player.Player
import startup.StartupManager

class StartupPresenter : BoundController<StartupPresenter.StartupView>() {

    var appSettings: Core? = null
    var appConfig: Player? = null

    var startupHelper: StartupManager.StartupSession? = null

    @JvmField var pendingRoute: String = ""

    /**
     * Starts at INIT; ERROR still counts as pending, so a later success status can replace it.
     */
    val startupState = NonNullMutableLiveData(StartupState.INIT)

    /**
     * Keeps what startup needs: the session, the core and the player.
     */
    fun initialise(session: StartupManager.StartupSession, core: Core, player: Player) {
        startupHelper = session
        appSettings = core
        appConfig = player
    }

    /**
     * Runs startup with what [initialise] kept; the outcome arrives through the startup callback.
     */
    fun performStartup() {
        // Without a session nothing runs; with one, the core and player must also have been set,
        // or the !! assertions throw.
        val session = startupHelper ?: return
        session.helper.startup(startupCallback, appSettings!!, appConfig!!, session)
    }
    private val startupCallback: StartupHelper.StartupCallback = object : StartupHelper.StartupCallback {

        override fun onCompleteWithStatus(status: Any) {
            fun isStartupPending() = startupState.value == StartupState.INIT || startupState.value == StartupState.ERROR

            // A status that arrives after the view is destroyed or unbound is dropped without
            // changing the state.
            if (view?.isDestroyed() == false) {
                when (status) {
                    Status.ALREADY_INITIALISED_SIGNED_IN, Status.STATUS_INITIALISED_SIGNED_IN -> {
                        AppLog.logDebug(this, "App initialisation status: $status")
                        if (isStartupPending()) {
                            startupState.value = StartupState.LOGGED_IN
                            view?.onLoggedIn()
                        }
                    }
                    Status.STATUS_INITIALISED_GUEST -> {
                        if (isStartupPending()) {
                            startupState.value = StartupState.GUEST
                            view?.onGuestLogin()
                        }
                    }
                    Status.STATUS_INITIALISED_UNVERIFIED -> {
                        AppLog.logDebug(this, "App initialisation status: $status")
                        if (isStartupPending()) {
                            startupState.value = StartupState.UNVERIFIED_USER
                            view?.onUnverifiedUser()
                        }
                    }
                    // Unlike the success cases, this notifies the view before setting ERROR, and
                    // it does so even when a success was already recorded.
                    Status.STATUS_UNKNOWN_ERROR -> {
                        AppLog.logError(this, "There was a problem initialising the app")
                        view?.onStartupError()
                        startupState.value = StartupState.ERROR
                    }

                    Status.STATUS_NETWORK_ERROR -> {
                        startupState.value = StartupState.ERROR
                        // With no activity the state is still ERROR, but no retry is scheduled.
                        view?.activity?.also {
                            // Retry the startup once the network is back
                            NoNetworkActivity.startWithCallbackUponNetwork(it) {
                                // The fields are read only when the network returns, so any values
                                // set by initialise in the meantime are the ones used.
                                val player = appConfig!!
                                val core = appSettings!!
                                startupHelper?.also { session ->
                                    session.helper.startup(startupCallback, core, player, session, false)
                                }
                            }
                        }
                    }

                    // A location error only records ERROR; the view is not told.
                    Status.STATUS_LOCATION_ERROR -> {
                        startupState.value = StartupState.ERROR
                    }
                }
            }
        }
    }

    interface StartupView : BoundController.BindingCallback<StartupPresenter> {

        val version: String?

        fun onLoggedIn()

        fun onUnverifiedUser()

        fun onGuestLogin()

        fun onStartupError()

        fun isDestroyed(): Boolean

        val activity: IntroActivity?

        fun bindViewModel(vm: StartupPresenter)

        /**
         * Binding the view forwards the presenter to bindViewModel.
         */
        override fun onAttached(owner: StartupPresenter) = bindViewModel(owner)

    }

    enum class StartupState {
        INIT,
        LOGGED_IN,
        UNVERIFIED_USER,
        GUEST,
        ERROR
    }
}
