/*
 * Wires up Firebase-backed sign-in with email/password, Google and Facebook, keeps the current
 * user in RadioAppUserManager, and runs the login, sign-up, social-to-email conversion and logout
 * flows. init must run first: it stores the context, configures the providers, sets
 * LoginManager.config and can register a Firebase auth-state listener that reacts whenever the
 * signed-in user becomes null. Most flows are chains of asynchronous steps, such as a reload, then
 * a one-shot auth-state listener, then a callback, and they report through LoginSignupCallback or
 * AuthInitListener. During social conversion, state is shared through the saved social user in
 * SettingsRepo and the isLogoutDuringSocialConversion flag. A failed conversion logs out, which
 * re-runs init without the listener, and then rebuilds the current user from that saved social
 * user.
 */
package au.com.quavovan.model.login

import app.kotlin.logDebug
import app.kotlin.logWarning
import android.accounts.NetworkErrorException
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.settings.SettingsRepo
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.activity.login.CreateAccountActivity
import au.com.quavovan.view.activity.login.LoginActivity
import app.auth.AuthError
import app.auth.AuthResult
import app.auth.AuthResult.AuthResultType
import app.database.User
import app.database.ValueListener
import auth.ProviderType
import app.database2.DatabaseConfig
import app.database2.DatabaseSourceFactory
import app.login4.AuthConfig
import app.login4.GoogleSignInHandler
import qe.AuthState
import qe.FacebookLoginManager
import auth4.FirebaseLoginManager
import auth4.LoginConfig
import net.ixrino.NetworkUtils
import player.Player
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.renvolia.framework.authentication.AuthenticationInitializer
import com.renvolia.framework.lifecycle.AppLifecycleManager
import signin.LoginManager
import signin.SignInConfig
import startup.CrashlyticsLogger
import startup.StartupManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The lint suppression covers the Context that this singleton keeps in a static field.
 */
@SuppressLint("StaticFieldLeak")
object LoginRepo {

    /**
     * The login flow's outcome as the Android Auto service hears it; the LoginSignupCallback
     * events map onto it (complete, sign-up complete, failure).
     */
    interface LoginCallback : LoginSignupCallback {
        fun onCreateAccountCancelled()
        fun onLoginCancelled()
        fun onLoginSuccessful()
        fun onAccountCreated()
        fun triggerLoginAction(loginAction: String?)
        fun onLoginError()
        fun onAccountCreateError()

        /**
         * These defaults route the generic LoginSignupCallback events to the named methods, so an
         * implementer only has to write the named ones.
         */
        override fun onLoginComplete() = onLoginSuccessful()
        override fun onSignUpComplete() = onAccountCreated()
        override fun onFailure(exception: Exception) = onLoginError()
    }

    /**
     * Set only by init. onLoggedOut reads it, so calling logout before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Set by resetUserOnEmailLinkingFailure unless it is forced. onCleardownAuthStateChanged reads
     * it once and clears it, so the saved social user is reinstated after that one logout only.
     */
    private var isLogoutDuringSocialConversion = false

    /**
     * The copy-on-write set lets a listener add or remove listeners while forEach is iterating
     * during logout. Adding the same listener twice leaves a single entry.
     */
    internal val logoutListeners = CopyOnWriteArraySet<LogoutListener>()

    /**
     * Runs for every Firebase auth-state change but acts only when no Firebase user remains. A
     * fresh user is assigned before the listeners are notified, so they already see the new user.
     * When the conversion flag is set, that fresh user is then replaced by the saved social user.
     */
    private fun onCleardownAuthStateChanged(firebaseAuth: FirebaseAuth) {
        if (firebaseAuth.currentUser == null) {
            // logged out...
            RadioAppUserManager.assignNewUser()
            logoutListeners.forEach {
                it.onLogout()
            }
            if (isLogoutDuringSocialConversion) {
                // reset to social user
                RadioAppUserManager.init(SettingsRepo.getLoggedInSocialUser())
                isLogoutDuringSocialConversion = false
            }
        }
    }

    /**
     * Interprets the (sign-in methods, exception) pair from LoginManager.checkEmailExist. An
     * exception, or a null list, becomes onFailure. An exact match on the EMAIL provider name wins
     * wherever it sits in the list. Failing that, the first method that starts with the Google or
     * Facebook provider name is chosen. For example, with [googleX, E], where E equals the EMAIL
     * name, E is reported. A list with only other providers or nulls, or an empty list, gives
     * onEmailDoesNotExist.
     */
    @JvmStatic fun checkEmailExistResult(callback: LoginSignupCallback, result: Pair<List<String?>?, Exception?>) {
        val (signInMethods, e) = result
        when {
            e != null -> {
                callback.onFailure(e)
            }
            signInMethods == null -> {
                callback.onFailure(Exception())
            }
            else -> {
                val methodFoundOrNull =
                    if (signInMethods.isNotEmpty()) {
                        // If email/password is one of the providers then it is returned
                        var methodFound: String? = signInMethods.firstOrNull { signInMethod ->
                            CrashlyticsLogger.logDebug("signInMethod: $signInMethod")
                            signInMethod == ProviderType.EMAIL.providerName
                        }
                        if (methodFound == null) {
                            methodFound = signInMethods.firstOrNull { signInMethod ->
                                CrashlyticsLogger.logDebug("signInMethod: $signInMethod")
                                signInMethod != null
                                        && (signInMethod.startsWith(ProviderType.GOOGLE.providerName)
                                        || signInMethod.startsWith(ProviderType.FACEBOOK.providerName))
                            }
                        }
                        methodFound
                    } else null

                if (methodFoundOrNull != null && methodFoundOrNull.isNotEmpty()) {
                    callback.onEmailDoesExist(methodFoundOrNull)
                } else {
                    callback.onEmailDoesNotExist()
                }
            }
        }
    }

    /**
     * The cast assumes that dbProvider is a DatabaseSourceFactory, which init sets. Any other
     * provider type would throw ClassCastException. The record arrives asynchronously through the
     * listener.
     */
    private fun getUserRecord(uid: String, listener: ValueListener) {
        (FirebaseLoginManager.config.dbProvider as DatabaseSourceFactory)
            .forType(RadioAppUser::class.java)
            .readUser(uid, listener)
    }

    /**
     * This is the callback of FirebaseLoginManager.setConfig in init. A signed-in Firebase session
     * counts only if the database record for that uid still exists.
     */
    @JvmStatic fun initAuthConfig(authInitListener: AuthInitListener, isUserSignedIn: Boolean) {
        CrashlyticsLogger.logDebug("AuthProviderFirebase setConfig callback with isUserSignedIn: $isUserSignedIn")
        if (isUserSignedIn) {
            // does user record exist?
            // if not, treat the user as signed out...
            // if yes, user proceed as normal...
            val uid = getUser().uid
            // When the uid is null, authInitListener receives no callback at all.
            if (uid != null) {
                CrashlyticsLogger.logDebug("fetching user entry from rtdb")

                getUserRecord(uid, object : ValueListener {
                    override fun onDataChange(data: User?) {
                        CrashlyticsLogger.logDebug("onDataChange with user: $data")

                        // A missing record resets to a fresh user with an empty email and is
                        // reported as signed out.
                        if (data == null) {
                            newUser("")
                            authInitListener.onAuthInitWithSignedOutUser()
                        } else {
                            // user record still exists...
                            data.setSignUpComplete(true)
                            // signUpComplete is set before the cast. A record that is not a
                            // RadioAppUser throws here.
                            val user = data as RadioAppUser
                            RadioAppUserManager.init(user)

                            // FirebaseLoginManager.isSignedIn being false for a non-social account
                            // means an email sign-up that has not been verified yet.
                            if (!FirebaseLoginManager.isSignedIn && !isSocialLoggedIn()) {
                                // Email and password signup still needs verification
                                authInitListener.onUnverifiedUserSignedIn()
                            } else {
                                // load user specific data
                                //  * favourites
                                //  * recents
                                loadUserSpecificData()

                                authInitListener.onUserSignedIn()

                                user.postcode?.let { postCode ->
                                    // make postcode available to location repo
                                    LocationRepo.apply {
                                        // Only the postcode half of the pair is replaced; the
                                        // first component is kept as it was.
                                        locationInfoLiveData.value = Pair(locationInfoLiveData.value.first, postCode)
                                    }
                                }
                            }
                        }
                    }

                    // Only logs, so authInitListener is never told the outcome on this path.
                    override fun onCancelled() {
                        CrashlyticsLogger.logDebug("onCancelled")
                    }
                })

            }
        } else {
            authInitListener.onAuthInitWithSignedOutUser()
        }
    }

    /**
     * Returns true, and starts a reset, when the result belongs to a different social account than
     * the saved one. There are two tests. The first is whether the Firebase uid differs from the
     * saved social uid, with both non-null. The second is whether the entered email differs from
     * the current email, which is the Firebase user's email if there is one and the saved social
     * email otherwise. For example, saved a@x and entered b@x gives true, and a null entered email
     * against a known current email also gives true. The true result comes back at once, but
     * onFailure only arrives after the logout and re-init have finished.
     */
    private fun isNewSocialSignUpAttempt(callback: LoginSignupCallback, userEmail: String?, currentUser: FirebaseUser? = null): Boolean {
        var newSocialSignupAttempt = false
        val loggedInSocialUserSnapshot = SettingsRepo.getLoggedInSocialUser()
        val loggedInSocialUid = loggedInSocialUserSnapshot?.uid
        CrashlyticsLogger.logDebug("loggedInSocialUid: $loggedInSocialUid")
        CrashlyticsLogger.logDebug("currentUser id: ${currentUser?.uid}")
        // are we already logged in to a social account and have not used the userEmail and password?
        val hasSocialUserChangedCurrentUid =
                currentUser != null && loggedInSocialUid != null
                        && currentUser.uid != loggedInSocialUid

        val currentEmail =
                if (FirebaseAuth.getInstance().currentUser != null) FirebaseAuth.getInstance().currentUser?.email
                else loggedInSocialUserSnapshot?.email
        CrashlyticsLogger.logDebug("emailEntered: $userEmail\ncurrentEmail: $currentEmail")
        val hasSocialUserChangedCurrentEmail = currentEmail != null && userEmail != currentEmail

        // test if a new social account is being attempted
        if (hasSocialUserChangedCurrentUid || hasSocialUserChangedCurrentEmail) {
            // yes, we are trying to login with a new social account

            // need to reset signout user and restart process again
            CrashlyticsLogger.logDebug("change in social account detected\n")
            // Forcing skips setting isLogoutDuringSocialConversion, so the cleardown listener does
            // not reinstate the saved social user.
            resetUserOnEmailLinkingFailure(true) {
                callback.onFailure(NewSocialSignUpAttemptException())
            }
            newSocialSignupAttempt = true
        }
        return newSocialSignupAttempt
    }

    /**
     * Handles the linkWithCredential task. On success it reloads the user record, marks the
     * provider as EMAIL, pushes the update and then signs out. The sign-out result pair goes to
     * linkEmailCredentialsResult, which treats its Boolean as the email-verified flag.
     */
    private fun linkEmailCredentialsToCurrentAccountResult(callback: LoginSignupCallback, linkTask: Task<*>) {
        if (linkTask.isSuccessful) {
            CrashlyticsLogger.logDebug("linkTask isSuccessful")
            val verificationStatusRet = AuthError<Pair<Boolean, Exception?>> {
                linkEmailCredentialsResult(callback, it)
            }
            val currentUser = FirebaseAuth.getInstance().currentUser
            // With no Firebase user, nothing runs and the callback never hears back.
            currentUser?.let {
                val uid = it.uid
                getUserRecord(uid, object : ValueListener {
                    override fun onDataChange(data: User?) {
                        // A null record, or one that is not a RadioAppUser, skips signOut, so the
                        // callback again never hears back.
                        data?.let {
                            if (it is RadioAppUser) {
                                RadioAppUserManager.init(it)
                                getUser().apply {
                                    provider = ProviderType.EMAIL.toString()
                                    // update config to reflect link status
                                    applyUserUpdates { }
                                }
                                LoginManager.signOut(verificationStatusRet)
                            }
                        }
                    }

                    override fun onCancelled() {
                        // unable to retrieve user record!
                        CrashlyticsLogger.logWarning("unable to fetch user record")
                        // Signs out even on cancel, so the callback still receives a result.
                        LoginManager.signOut(verificationStatusRet)
                    }
                })
            }
        } else {
            // Without forcing, the flag is set and the saved social user is reinstated after
            // logout. The failure is reported straight away, before that reset has finished.
            resetUserOnEmailLinkingFailure()
            callback.onFailure(linkTask.exception ?: Exception("Something went wrong while linking email with account"))
        }
    }

    /**
     * An exception takes priority and leaves the saved social user untouched. Otherwise the saved
     * social user data is cleared, and then the flow completes the login if the email is verified
     * or reports verification as pending if it is not.
     */
    @JvmStatic fun linkEmailCredentialsResult(callback: LoginSignupCallback, result: Pair<Boolean, Exception?>) {
        if (result.second != null) {
            val e = result.second!!
            CrashlyticsLogger.logDebug("failure in fetching email verification status: $e")
            callback.onFailure(e)
        } else {
            // clear down social user reference
            SettingsRepo.clearLoggedInSocialUserData()
            if (result.first) {
                CrashlyticsLogger.logDebug("email already verified")
                onLoginComplete(callback)
            } else {
                CrashlyticsLogger.logDebug("email verification pending")
                // callback for email verification
                callback.onEmailVerificationPending()
            }
        }
    }

    /**
     * Called after a successful sign-in from initAuthConfig and from onLoginComplete.
     */
    internal fun loadUserSpecificData() {
        CrashlyticsLogger.logDebug("loadUserSpecificData()")

        StationRepo.apply {
            initFavouriteStations()
            initRecentStations()
        }
    }

    /**
     * Handles LoginManager.signIn for an email user. An error always wins. LOGGED_IN while
     * FirebaseLoginManager.isSignedIn is false means the email is not verified. LOGGED_IN while it
     * is true copies the Firebase user into thisApply and completes the login. SIGNED_UP reports
     * onSignUpComplete first, then tries refreshToken, the same call that sendActivationEmail
     * uses, and syncs the profile whether or not that succeeds.
     */
    private fun onSignUpWithEmailResult(thisApply: RadioAppUser, callback: LoginSignupCallback, result: AuthResult) {
        result.error?.let {e ->
            callback.onFailure(e)
        } ?: run {
            // check response..
            when (result.type) {
                AuthResultType.LOGGED_IN -> {
                    val fUser = FirebaseLoginManager.currentFirebaseUser
                    fUser?.let {
                        // LOGGED_IN without FirebaseLoginManager.isSignedIn means the email is
                        // not yet verified.
                        if (!FirebaseLoginManager.isSignedIn) {
                            // need to check their email validated
                            thisApply.signUpComplete = true
                            callback.onEmailVerificationPending()
                        } else {
                            // successfully logged in!
                            thisApply.signUpComplete = true
                            thisApply.initFromFBUser(it, ProviderType.EMAIL.toString())
                            onLoginComplete(callback)
                        }
                    } ?: run {
                        callback.onFailure(Exception("Something went wrong"))
                    }
                }
                AuthResultType.SIGNED_UP -> {
                    thisApply.signUpComplete = true
                    callback.onSignUpComplete()
                    if (FirebaseLoginManager.refreshToken()) {
                        thisApply.setEmailVerificationRequestSent(true)
                        callback.onEmailVerificationPending()
                    } else {
                        callback.onVerificationEmailSendFailure()
                    }
                    // Sync new user profile info
                    LoginManager.config.sessionStore.completeSignUp(thisApply)
                }
                // A result with no error and no type is invalid. Any other type falls through, and
                // the callback is not called.
                null -> {
                    callback.onFailure(Exception("Invalid response"))
                }
                else -> { /* no-op */ }
            }
        }
    }

    /**
     * Handles the social signIn result. An error or a null result resets the user, with the saved
     * social user reinstated, and reports failure at once. A detected switch to another social
     * account is already being reset inside isNewSocialSignUpAttempt, which reports on its own.
     * Otherwise the session is copied into thisApply, the entered email replaces the session
     * email, and conversion starts.
     */
    private fun loginWithSocialResult(
            thisApply: RadioAppUser,
            callback: LoginSignupCallback,
            emailEntered: String?,
            loginMethodFound: String?,
            result: AuthResult?) {
        result?.let {
            when {
                it.error != null -> {
                    resetUserOnEmailLinkingFailure()
                    callback.onFailure(it.error!!)
                }
                isNewSocialSignUpAttempt(callback, emailEntered, currentUser = FirebaseAuth.getInstance().currentUser) -> {
                    // new social sign up
                    // abandon this attempt...
                }
                else -> {
                    val user = it.session
                    // A null session ends the flow with no callback.
                    user?.let {sess ->
                        thisApply.initFromUser(sess)
                        thisApply.email = emailEntered

                        // Initates username password flow, if need to check for existing email.
                        callback.onStartConversionProcess(emailEntered, loginMethodFound)
                    }
                }
            }
        } ?: run {
            // no response
            // need to cleardown...
            resetUserOnEmailLinkingFailure()
            callback.onFailure(Exception("Invalid response, please try later"))
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------|
    // ----- LoginRepo functions
    // ------------------------------------------------------------------------------------------------------------------------|

    fun init(context: Context, authInitListener: AuthInitListener, setCleardownAuthListener: Boolean = true) {
        CrashlyticsLogger.logDebug("init")
        this.context = context

        // Setup social login manager and config
        val loginManager = FirebaseLoginManager
        loginManager.initialize(context)

        // apply makes FirebaseRealtimeDatabaseFactory the receiver, so that factory is what
        // DatabaseConfig receives.
        FirebaseRealtimeDatabaseFactory.apply {
            DatabaseSourceFactory.defaultConfig = DatabaseConfig(this)
        }
        val radioAppUserFactory = RadioAppUserFactory()
        // Setup social sign-in handler and config
        val googleSignInHandler = GoogleSignInHandler
        val googleAuthConfig = AuthConfig(
                lifecycleManager = AppLifecycleManager
        )
        // Detaching from the old config's lifecycle before swapping configs keeps repeated init
        // calls from leaving extra lifecycle registrations. The Facebook block below does the
        // same.
        googleSignInHandler.apply {
            config.lifecycleManager?.removeListener(this)
            config = googleAuthConfig
            config.lifecycleManager?.addListener(this)
        }

        // Setup Facebook sign in manager and config
        val facebookLoginManager = FacebookLoginManager
        val facebookAuthConfig = AuthState(lifecycle = AppLifecycleManager)
        facebookLoginManager.apply {
            state.lifecycle?.removeListener(this)
            state = facebookAuthConfig
            state.lifecycle?.addListener(this)
        }
        // Unregistering first keeps a single Facebook callback registration across repeated init
        // calls.
        com.facebook.login.LoginManager.getInstance().unregisterCallback(FacebookLoginManager.callbackManager)
        com.facebook.login.LoginManager.getInstance()
                .registerCallback(FacebookLoginManager.callbackManager, FacebookLoginManager.loginCallback)

        val config = LoginConfig(
                manager = AppLifecycleManager,
                googleProvider = googleSignInHandler,
                facebookProvider = facebookLoginManager,
                dbProvider = DatabaseSourceFactory,
                userManagerType = RadioAppUserManager,
                userFactory = radioAppUserFactory
        )

        // Set config, the callback reports whether the user is already signed in
        loginManager.setConfig(config = config) { isUserSignedIn ->
            initAuthConfig(authInitListener, isUserSignedIn)
        }

        // Setup Authentication Reset Plugin
        AuthenticationInitializer().create(context)

        // signIn, signOut and sessionStore calls in the other methods here all read this config,
        // so those flows require init to have run.
        LoginManager.config = SignInConfig(
                sessionStore = loginManager,
                activityClass = { HomeActivity::class.java },
                fallbackActivityClass = null,
                signupActivity = CreateAccountActivity::class.java,
                loginActivity = LoginActivity::class.java
        )

        if (setCleardownAuthListener) {
            FirebaseAuth.getInstance().addAuthStateListener(authStateListenerForCleardown)
        }
    }

    /**
     * The default is an anonymous AuthInitListener that overrides nothing. Logout happens in this
     * order: Firebase, station data, player, startup flag, and finally onLoggedOut, which re-runs
     * init.
     */
    fun logout(authInitListener: AuthInitListener = object : AuthInitListener {}) {
        FirebaseLoginManager.logout()
        StationRepo.apply { onLogout() }
        Player.reset()
        StartupManager.current?.setInitialised(false)
        onLoggedOut(authInitListener)
    }

    /**
     * Replaces the current user with a fresh one that holds only the given email.
     */
    fun newUser(email: String) {
        RadioAppUserManager.assignNewUser()
        getUser().email = email
    }

    /**
     * The current user, as callers outside this object read it; same as getUser().
     */
    val user: RadioAppUser
        /**
         * The JVM name avoids a clash with the getUser() function, so Java callers use
         * currentUser().
         */
        @JvmName("currentUser") get() = getUser()

    /**
     * A null provider is set to EMAIL on the stored user itself, not on a copy. With no user, it
     * logs a warning and then throws NullPointerException at the !!.
     */
    fun getUser(): RadioAppUser {
        val user = RadioAppUserManager.user
        if(user == null) {
            CrashlyticsLogger.logWarning("getUser called before LoginRepo init()")
        } else {
            if(user.provider == null) {
                user.provider = ProviderType.EMAIL.toString()
            }
        }
        return user!!
    }

    fun isUserInitialized() = RadioAppUserManager.user != null

    fun isLoggedIn() = FirebaseLoginManager.isSignedIn

    /**
     * Returns the same refreshToken result that the SIGNED_UP branch uses to decide whether the
     * verification email went out.
     */
    fun sendActivationEmail() = FirebaseLoginManager.refreshToken()

    fun sendPasswordReset(email: String) {
        FirebaseLoginManager.sendPasswordReset(email)
    }

    /**
     * Clears the user and sets isUserInitialized to false, so doOnceUserInitialized waits again.
     * It then re-runs init, which reports the new auth state to the listener.
     */
    private fun onLoggedOut(listener: AuthInitListener) {
        CrashlyticsLogger.logDebug("onLoggedOut()")
        RadioAppUserManager.user = null
        RadioAppUserManager.isUserInitialized.value = false
        init(context, listener, false)
    }

    /**
     * Re-initialises the manager with the current user, loads favourites and recents and pushes
     * the postcode. The callback comes last, so it sees all of that done.
     */
    internal fun onLoginComplete(callback: LoginSignupCallback) {
        RadioAppUserManager.init(getUser())
        loadUserSpecificData()

        getUser().postcode?.let {
            LocationRepo.apply {
                locationInfoLiveData.value = Pair(locationInfoLiveData.value.first, it)
            }
        }
        callback.onLoginComplete()
    }

    /**
     * Firebase calls a newly added AuthStateListener with the current state, so this listener
     * fires once and removes itself. The callback runs after the reload finishes, whether it
     * succeeds or fails, or right away if there is no Firebase user.
     */
    private fun reloadUser(callback: () -> Unit = {}) {
        FirebaseAuth.getInstance().addAuthStateListener(object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
                FirebaseAuth.getInstance().removeAuthStateListener(this)
                val currentUser = firebaseAuth.currentUser

                if (currentUser != null) {
                    currentUser.reload()?.addOnCompleteListener {
                        CrashlyticsLogger.logDebug("Reload task complete")
                        callback.invoke()
                    }
                } else {
                    callback.invoke()
                }
            }
        })
    }

    /**
     * Use when linking an email and password account is attempted but fails at any stage
     */
    private fun resetUserOnEmailLinkingFailure(
            forceCleardownSocialRef: Boolean = false,
            doOnAuthInit: () -> Unit = {}) {
        // By default the flag is set, so the cleardown listener reinstates the saved social user
        // after the logout.
        if (!forceCleardownSocialRef) {
            isLogoutDuringSocialConversion = true
        }

        // All three init outcomes lead to the same rebuild. If initAuthConfig reaches neither of
        // them, because of a null uid or onCancelled, doOnAuthInit never runs.
        logout(object : AuthInitListener {
            override fun onAuthInitWithSignedOutUser() {
                resetUserFromSocialUser()
            }

            override fun onUnverifiedUserSignedIn() {
                resetUserFromSocialUser()
            }

            override fun onUserSignedIn() {
                resetUserFromSocialUser()
            }

            // Copies the saved social user, if there is one, into the user that init just created,
            // re-initialises the manager with it, and then runs doOnAuthInit.
            private fun resetUserFromSocialUser() {
                val loggedInSocialUser = SettingsRepo.getLoggedInSocialUser()
                loggedInSocialUser?.apply {
                    getUser().initFromUser(loggedInSocialUser)
                }
                RadioAppUserManager.init(getUser())
                CrashlyticsLogger.logDebug("user now: ${getUser()}")

                // do whatever needs doing with this user
                doOnAuthInit()
            }
        })
    }

    /**
     * Returns true only when online and the update has been issued; it does not wait for the write
     * to finish. A null StartupManager.current counts as being offline.
     */
    fun applyUserUpdates(onNoNetwork: () -> Unit): Boolean {
        var success = true
        val appContext = StartupManager.current?.context
        if (appContext != null && NetworkUtils.isConnected(appContext)) {
            FirebaseRealtimeDatabaseFactory.getDatabase().updateValue(getUser())
        } else {
            success = false
            onNoNetwork()
        }
        return success
    }

    /**
     * A null or empty email, or being offline, fails at once. Otherwise the answer arrives later
     * through checkEmailExistResult.
     */
    fun checkEmailExist(email: String?, callback: LoginSignupCallback) {
        if (email.isNullOrEmpty()) {
            callback.onFailure(Exception("Invalid email ID"))
            return
        }

        val appContext = StartupManager.current?.context
        if (appContext != null && NetworkUtils.isConnected(appContext)) {
            LoginManager.checkEmailExist(
                    callback = AuthError<Pair<List<String?>?, Exception?>> { result ->
                        checkEmailExistResult(callback, result)
                    },
                    email = email
            )
        } else {
            callback.onFailure(NetworkErrorException("ERROR_NETWORK_CONNECTION"))
        }
    }

    /**
     * True only when online and the Firebase user has no provider entry equal to the EMAIL
     * provider name. A user with both social and email providers is therefore not counted as
     * social, and offline always gives false.
     */
    fun isSocialLoggedIn(): Boolean {
        val appContext = StartupManager.current?.context
        if (appContext != null && NetworkUtils.isConnected(appContext)) {
            if (FirebaseAuth.getInstance().currentUser == null) {
                return false
            }
            val userEmail = FirebaseAuth.getInstance().currentUser!!.providerData.find {
                it.providerId == ProviderType.EMAIL.providerName
            }

            return userEmail == null
        }
        return false
    }

    /**
     * Needs a provider id starting with "facebook" in any case, more than one provider entry, and
     * a non-empty email. For example, Facebook plus password with an email gives true, while
     * Facebook alone gives false.
     */
    fun isUserUnverifiedFacebookUser(): Boolean {
        FirebaseAuth.getInstance().currentUser?.providerData?.let { providerData ->
            if (providerData.any { userInfo -> userInfo.providerId.startsWith("facebook", true) }) {
                if (providerData.size > 1 && !FirebaseAuth.getInstance().currentUser?.email.isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    fun doOnceUserInitialized(function: () -> Unit) {
        // Removal is posted to the main looper rather than done inline, and function is called
        // directly. function therefore runs for each true value delivered before the posted
        // removal takes effect.
        RadioAppUserManager.isUserInitialized.initWithCurrentAndObserveForever(object : (Boolean) -> Unit {
            override fun invoke(initialised: Boolean) {
                if (initialised) {
                    // stop observing
                    Handler(Looper.getMainLooper()).post {
                        RadioAppUserManager.isUserInitialized.removeObserver(this)
                    }

                    // do desired function after user has been initialised
                    function()
                }
            }
        })
    }

    /**
     * Returns the first provider id, in providerData order, that starts with the Google or
     * Facebook name. It returns null when offline or when there is no such provider.
     */
    fun getSocialMethod(firebaseUser: FirebaseUser): String? {
        val appContext = StartupManager.current?.context
        if (appContext != null && NetworkUtils.isConnected(appContext)) {
            val providerInfoList = firebaseUser.providerData
            if (providerInfoList.isNotEmpty()) {
                providerInfoList.forEach { userInfo ->
                    if (userInfo.providerId.startsWith(ProviderType.GOOGLE.providerName)) {
                        return userInfo.providerId
                    }
                    if (userInfo.providerId.startsWith(ProviderType.FACEBOOK.providerName)) {
                        return userInfo.providerId
                    }
                }
            }
        }

        return null
    }

    // ------------------------------------------------------------------------------------------------------------------------|
    // ----- Logout Listener functions
    // ------------------------------------------------------------------------------------------------------------------------|

    fun getLogoutListeners() : MutableSet<LogoutListener> {
        return logoutListeners
    }

    // ------------------------------------------------------------------------------------------------------------------------|
    // ----- User signup advanced functions
    // ------------------------------------------------------------------------------------------------------------------------|

    fun loginSignUpWithEmail(callback: LoginSignupCallback) {
        CrashlyticsLogger.logDebug("loginSignUp with user: ${getUser()}")
        val thisApply = getUser()
        LoginManager.signIn(
                user = thisApply,
                callback = AuthError { result ->
                    onSignUpWithEmailResult(thisApply, callback, result)
                }
        )
    }

    /**
     * The email comes from the current user, falling back to the saved social user's email. The
     * method starts from the current user's provider. If already logged in, it saves the current
     * user as the social user and signs out. Otherwise it takes the saved social provider or,
     * failing that, asks checkEmailExist, whose onEmailDoesExist overwrites loginMethodFound. It
     * then signs in a fresh user.
     */
    fun loginWithSocial(callback: LoginSignupCallback) {
        // get user record from social user selected even if settings not saved
        val fSocialUser = SettingsRepo.getLoggedInSocialUser()
        var emailEntered = getUser().email
        if (emailEntered == null) {
            // no email has been typed, switch over to our social email
            emailEntered = fSocialUser?.email
        }

        var loginMethodFound: String? = getUser().provider
        // needsProfileSetup also counts as logged in, so a session with an incomplete profile
        // still goes through the sign-out branch.
        val isAlreadyLoggedIn = LoginManager.config.sessionStore.isLoggedIn
                || LoginManager.config.sessionStore.needsProfileSetup
        when {
            isAlreadyLoggedIn -> {
                CrashlyticsLogger.logDebug("logged in social user: ${getUser()}")

                SettingsRepo.apply {
                    // Start sign out sequence
                    saveLoggedInSocialUser(getUser())
                    LoginManager.signOut()
                }
            }
            fSocialUser?.provider != null -> {
                loginMethodFound = fSocialUser.provider
            }
            else -> {
                checkEmailExist(emailEntered, object : LoginSignupCallback {
                    override fun onEmailDoesExist(method: String) {
                        loginMethodFound = method
                    }
                })
            }
        }

        // Set up the next...
        RadioAppUserManager.assignNewUser()
        val thisApply = getUser()
        thisApply.provider = loginMethodFound
        thisApply.email = emailEntered

        // save the social user, unless it was already saved before signing out
        if (!isAlreadyLoggedIn) {
            SettingsRepo.apply {
                saveLoggedInSocialUser(getUser())
            }
        }

        CrashlyticsLogger.logDebug("user: $thisApply")
        CrashlyticsLogger.logDebug("login for $loginMethodFound")
        LoginManager.signIn(
                user = thisApply,
                callback = AuthError { result ->
                    // need to test if current user is user associated with result
                    loginWithSocialResult(
                            thisApply = thisApply,
                            callback = callback,
                            emailEntered = emailEntered,
                            loginMethodFound = loginMethodFound,
                            result = result
                    )
                }
        )
    }

    /**
     * Requires both email and password on the current user. With no Firebase user, nothing happens
     * and the callback is not called.
     */
    fun linkEmailCredentialsToCurrentAccount(callback: LoginSignupCallback) {
        // link via email provider
        val email = getUser().email
        val password = getUser().password

        if (email != null && password != null) {
            val credential = EmailAuthProvider.getCredential(email, password)

            FirebaseAuth.getInstance().currentUser?.apply {
                // link email password sign on method with the social user account
                linkWithCredential(credential)
                        ?.addOnCompleteListener { task ->
                            linkEmailCredentialsToCurrentAccountResult(callback, task)
                        }
            }
        } else {
            callback.onFailure(Exception("Invalid email or password"))
        }
    }

    /**
     * Reloads the user and then signs out. A true first value, together with not being social,
     * selects the verified-email path; every other case takes the social-or-unverified path.
     */
    fun doAsPerUserStatus(
            onLoggedInWithVerifiedEmailCreds: () -> Unit,
            onSocialOrUnverifiedEmailLogin: () -> Unit) {

        reloadUser {
            LoginManager.signOut(AuthError<Pair<Boolean, Exception?>> { result ->
                if (result.first && !isSocialLoggedIn()) {
                    // email password account AND verified email
                    onLoggedInWithVerifiedEmailCreds()
                } else {
                    // social or unverified email account
                    onSocialOrUnverifiedEmailLogin()
                }
            })
        }
    }

    /**
     * After the reload, a second one-shot auth-state listener picks the branch. No user starts
     * LoginManager's login process. Otherwise the social, unverified and verified cases each mark
     * signUpComplete first and then report conversion, pending verification or a completed login.
     */
    fun startLoginProcess(callback: LoginSignupCallback) {
        reloadUser {
            // Listen state change event
            FirebaseAuth.getInstance().addAuthStateListener(object : FirebaseAuth.AuthStateListener {
                override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
                    FirebaseAuth.getInstance().removeAuthStateListener(this)

                    val currentUser = firebaseAuth.currentUser

                    if (currentUser == null) {
                        LoginManager.startLoginProcess()
                    } else if (isSocialLoggedIn()) {
                        getUser().apply { signUpComplete = true }
                        callback.onStartConversionProcess(firebaseAuth.currentUser!!.email, getSocialMethod(firebaseAuth.currentUser!!))
                    } else if (firebaseAuth.currentUser?.isEmailVerified == false) {
                        getUser().apply { signUpComplete = true }
                        callback.onEmailVerificationPending()
                    } else {
                        getUser().apply { signUpComplete = true }
                        onLoginComplete(callback)
                    }
                }
            })
        }
    }

    /**
     * Removes the same listener instance that init added and drops every logout listener. A later
     * init with the default argument adds the listener again.
     */
    fun clearDown() {
        // remove auth listener
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListenerForCleardown)

        // clear down any other lister we are managing...
        logoutListeners.clear()
    }

    /**
     * A single stored instance lets init add this listener and clearDown remove it, because
     * removal matches the same object.
     */
    private val authStateListenerForCleardown =
        FirebaseAuth.AuthStateListener { authListener ->
            onCleardownAuthStateChanged(authListener)
        }
}
