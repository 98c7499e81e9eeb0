/*
 * Wraps Firebase Authentication as a singleton LoginManager: initialize stores the app context and
 * the FirebaseAuth instance, and setConfig then sets up the configured user manager and restores
 * any Firebase user who is already signed in. signIn picks a flow by the user's provider string:
 * anonymous, email, Google or Facebook. The email and credential flows first look up the email's
 * sign-in methods through checkProviderForEmail and then fetchProvidersForEmail.
 * handleSignInResult turns a finished Firebase task into either a user-manager setup or an error
 * result. config, firebaseAuth and userManager are shared by every method, so initialize and then
 * setConfig must run before the rest.
 */
package auth4

import android.content.Context
import au.com.quavovan.model.login.LoginResultDispatcher
import au.com.quavovan.model.login.RadioAppUser
import login.LoginManager
import account.UserManager
import app.auth.AuthError
import app.auth.AuthResult
import result.ResultDispatcher
import app.database.User
import app.database.ValueListener
import app.kotlin.Logger2
import auth.ProviderType
import signin.AuthCallback
import callbacks.TokenRefreshCallback
import com.google.android.gms.internal.measurement.w1_2
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The login manager that handles firebase login
 */
object FirebaseLoginManager: LoginManager(), ValueListener {

    /**
     * Used with epoch seconds in isRecentEmailUser, where whole days come from integer division by
     * this value.
     */
    private const val SECONDS_IN_DAY = 86400

    /**
     * Copy-on-write, so a listener may add or remove listeners while onDataChange or onCancelled
     * is iterating; each pass walks the snapshot taken when it began.
     */
    val listeners = CopyOnWriteArrayList<ValueListener>()
    /**
     * Holds DEFAULT until setConfig replaces it; error strings and the Google and Facebook
     * services are read from here.
     */
    var config: LoginConfig = LoginConfig.DEFAULT
    /**
     * Weak, so the manager does not keep the context alive; setConfig skips userManager.init if
     * the context was cleared or initialize never ran.
     */
    var appContext: WeakReference<Context>? = null
    /**
     * Null until initialize runs; calls made through ?. on it quietly do nothing while it is null.
     */
    var firebaseAuth: FirebaseAuth? = null
    /**
     * Assigned only in setConfig; reading it earlier throws, as logout and the sign-in paths
     * would.
     */
    lateinit var userManager: UserManager<*>

    /**
     * Must run before setConfig so that the user manager can be initialised with this context.
     */
    fun initialize(context: Context) {
        Logger2.info(this, "init")
        appContext = WeakReference(context)
        FirebaseApp.initializeApp(context)
        firebaseAuth = FirebaseAuth.getInstance()
    }

    /**
     * Takes the config, sets up its user manager with this manager as the auth source, and
     * reports through [onSignedIn] whether a Firebase user is signed in and was set up.
     */
    fun setConfig(config: LoginConfig, onSignedIn: (Boolean) -> Unit) {
        this.config = config
        userManager = config.userManagerType
        appContext?.get()?.let { userManager.init(it, config.dbProvider, config.userFactory, this) }
        userManager.assignNewUser()
        val fbUser = currentFirebaseUser
        // With no Firebase user the callback reports false at once; otherwise it reports whatever
        // the user manager's setup returns, with true passed in the same position
        // handleSignInResult uses for shouldSetAsLatestUser.
        if (fbUser == null) {
            onSignedIn(false)
        } else {
            userManager.setupUser(fbUser, this, true, AuthError<Boolean> { success -> onSignedIn(success) })
        }
    }

    /**
     *  send a password reset email to [email]
     */
    fun sendPasswordReset(email: String) {
        // A failure is only logged and the caller is not told; nothing is sent while firebaseAuth
        // is null.
        firebaseAuth?.sendPasswordResetEmail(email)?.addOnCompleteListener { task ->
            if (!task.isSuccessful) Logger2.warn(this, "password reset not sent", task.exception)
        }
    }

    /**
     *  perform logout for user
     */
    override fun logout() {
        // Clears the app's user state first, then each configured identity provider, skipping
        // absent ones, and last the Firebase session.
        userManager.logout()
        config.googleProvider?.signOut()
        config.facebookProvider?.signOut()
        firebaseAuth?.signOut()
    }

    /**
     * Read on each access, so it follows sign-ins and sign-outs without caching.
     */
    val currentFirebaseUser: FirebaseUser? get() = firebaseAuth?.currentUser

    /**
     *  refresh user token
     */
    fun refreshToken(): Boolean {
        // Returns true once the token request has started, not when it succeeds;
        // TokenRefreshCallback receives the outcome. Passing false lets Firebase return the cached
        // token unless it has expired.
        val user = currentFirebaseUser ?: return false
        user.getIdToken(false).addOnCompleteListener(TokenRefreshCallback(user))
        return true
    }

    // email user, isEmailVerifiedUser() false and account at least newUserDays days old (0 means no wait)
    fun isRecentEmailUser(): Boolean {
        val user = currentFirebaseUser
        // Age is measured in whole days from epoch seconds: with newUserDays 2, an account created
        // 200000 seconds ago gives 200000 / 86400 = 2 and passes, while 170000 seconds gives 1 and
        // fails.
        return (user != null && w1_2.J(user) == ProviderType.EMAIL.providerName)
                && !isEmailVerifiedUser()
                && (config.newUserDays == 0 || (((System.currentTimeMillis() / 1000) - userManager.getCurrentUserCreateDate()) / SECONDS_IN_DAY).toInt() >= config.newUserDays)
    }

    // True for a verified email: isSignedIn then treats the email user as signed in, and an
    // unverified one as needing verification.
    fun isEmailVerifiedUser(): Boolean = currentFirebaseUser?.isEmailVerified ?: false

    /**
     * A null exception, an unlisted Firebase error code or a null string from LanguageStrings all
     * yield an empty string; exceptions that are neither network nor auth errors fall back to
     * their localized message.
     */
    fun getErrorMessage(exception: Exception?, strings: LanguageStrings): String {
        var errorMessage: String? = null
        exception?.let { e ->
            when (e) {
                is FirebaseNetworkException -> {
                    errorMessage = strings.networkError
                }
                is FirebaseAuthException -> {
                    e.errorCode?.let {
                        errorMessage = when (it) {
                            "ERROR_EMAIL_ALREADY_IN_USE" -> strings.emailInUse
                            "ERROR_WRONG_PASSWORD" -> strings.wrongPassword
                            "ERROR_WEAK_PASSWORD" -> strings.weakPassword
                            "ERROR_INVALID_EMAIL" -> strings.invalidEmail
                            "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> strings.accountExists
                            "ERROR_INVALID_CREDENTIAL" -> strings.invalidCredential
                            "ERROR_USER_DISABLED" -> strings.accountDisabled
                            "ERROR_USER_NOT_FOUND" -> strings.userNotFound
                            else -> null
                        }
                    }
                }
                else -> {
                    errorMessage = e.localizedMessage
                }
            }
        }
        return errorMessage ?: ""
    }

    /**
     * On failure the callback gets an AuthResult that holds only an exception carrying the mapped
     * message. On success the user goes to the user manager with a UserLoadedCallback built from
     * callback and type; a successful task that carries no user dispatches nothing here.
     */
    fun handleSignInResult(task: Task<*>, callback: ResultDispatcher, type: AuthResult.AuthResultType) {
        task.isSuccessful.let {
            if (it) {
                // call setup
                (task.result as com.google.firebase.auth.AuthResult?)?.user?.let { user ->
                    val shouldSetAsLatestUser = !user.isAnonymous && type == AuthResult.AuthResultType.LOGGED_IN
                    Logger2.info(this, "firebase login/sign up success, setting up user")
                    userManager.setupUser(user, this, shouldSetAsLatestUser, UserLoadedCallback(callback, type))
                }
            } else {
                // sign up failed
                val msg = getErrorMessage(task.exception, config.languageStrings)
                Logger2.error(this, "Firebase Error during login/sign up with firebase, $msg")
                callback.onResult(AuthResult(null, null, Exception(msg)))
            }
        }
    }

    /**
     *  login user with required provider type and credential, listen for callback
     */
    fun signInWithCredential(credential: AuthCredential, user: User, callback: ResultDispatcher, email: String?, providerType: ProviderType) {
        Logger2.info(this, "Firebase login/sign up firebase with credential...")
        Logger2.info(this, "Firebase Check to see if provider $providerType is registered")
        // The provider check runs before the credential is used; CredentialCallback receives the
        // check result and carries the credential and user forward.
        checkProviderForEmail(CredentialCallback(credential, user, callback), email, providerType.providerName)
    }

    /**
     *  check whether the provider is available to this email for firebase
     */
    fun checkProviderForEmail(callback: ResultDispatcher, email: String?, provider: String) {
        // Results are a Pair of availability and error. An empty provider is an error, and an
        // empty or null email gives false with no error. Only a non-empty email with a provider
        // reaches the Firebase lookup, wrapped in ProviderCheckCallback along with the provider
        // and email.
        if (provider.isEmpty()) {
            Logger2.warn(this, "provider is empty")
            callback.onResult(Pair(false, Exception("provider is empty")))
        } else if (email.isNullOrEmpty()) {
            Logger2.info(this, "email is empty")
            callback.onResult(Pair(false, null))
        } else {
            fetchProvidersForEmail(ProviderCheckCallback(callback, provider, email), email)
        }
    }

    /**
     *  get providers available to this email for firebase
     */
    override fun fetchProvidersForEmail(callback: ResultDispatcher, email: String?) {
        // The Pair holds the lookup result, or null, plus the error; on success ProvidersCallback
        // receives the result together with the email.
        if (email.isNullOrEmpty()) {
            Logger2.warn(this, "email is empty")
            callback.onResult(Pair(null, IllegalArgumentException("email is empty")))
        } else {
            // Failures are passed to the callback, and nothing happens when firebaseAuth is null.
            firebaseAuth?.fetchSignInMethodsForEmail(email)?.let {
                task -> task.addOnSuccessListener(ProvidersCallback(callback, email))
                task.addOnFailureListener { e -> callback.onResult(Pair(null, e)) }
            }
        }
    }

    /**
     * Forwards each change to every registered listener in turn.
     */
    override fun onDataChange(any: User?) {
        listeners.forEach { it.onDataChange(any) }
    }
    override fun onCancelled() { listeners.forEach { it.onCancelled() } }

    /**
     * Both need a Firebase user whose sign-up is complete and differ only on isRecentEmailUser, so
     * at most one is true; with no Firebase user both are false and userManager is not read.
     */
    override val isSignedIn: Boolean get() = currentFirebaseUser?.let { userManager.isUserSignUpComplete() && !isRecentEmailUser() } ?: false
    override val needsProfileSetup: Boolean get() = currentFirebaseUser?.let { userManager.isUserSignUpComplete() && isRecentEmailUser() } ?: false

    override fun completeSignUp(user: User) {
        userManager.completeSignUpForUser(user)
    }

    override fun reloadUser(callback: LoginResultDispatcher) {
        // No current user reports false with no error. Otherwise the user is reloaded from
        // Firebase so that the verified flag is fresh, and a failure reports false with the
        // exception.
        val user = currentFirebaseUser ?: return callback.onResult(Pair(false, null))
        user.reload().addOnSuccessListener { callback.onResult(Pair(user.isEmailVerified, null)) }
            .addOnFailureListener { e -> callback.onResult(Pair(false, e)) }
    }

    /**
     *  sign in user with the provider set on the user
     */
    override fun signIn(user: RadioAppUser, callback: AuthCallback) {
        // A provider string that matches none of the branches falls through with no callback.
        when (user.provider) {
            ProviderType.FIREBASE_ANONYMOUS.providerName -> {
                // anonymous auth
                Logger2.info(this, "Firebase login/sign up anonymous...")
                // Without a FirebaseAuth instance the anonymous path does nothing.
                firebaseAuth?.let { innerAuth ->
                    // reuses the current user if it is already anonymous
                    val loadTask = innerAuth.signInAnonymously()
                    loadTask?.let {
                        it.addOnCompleteListener { task -> SignInCompleteListener(user, callback, 0).onComplete(task) }
                        it.addOnFailureListener(AuthFailureListener(callback, 0))
                    }
                }
            }
            ProviderType.EMAIL.providerName -> {
                // Nulls become empty strings so that one check covers missing and blank values; if
                // either is empty the call fails at once with an IllegalArgumentException in the
                // result.
                val email = user.email ?: ""
                val password = user.password ?: ""
                // email and password auth
                Logger2.info(this, "Firebase login/sign up firebase with email...")
                if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    Logger2.info(this, "Firebase Check to see if email $email is registered")
                    checkProviderForEmail(EmailSignInCallback(callback, user, email, password), user.email, ProviderType.EMAIL.providerName)
                } else {
                    Logger2.error(this, "Firebase login/sign up firebase with email error, email or password is empty")
                    callback.onResult(AuthResult(null, null, IllegalArgumentException("email or password is empty")))
                }
            }
            ProviderType.GOOGLE.providerName -> {
                // A provider missing from the config is reported as an error result rather than
                // starting the flow; otherwise the provider itself is passed into its callback.
                // Facebook below works the same way.
                config.googleProvider?.let {
                    // google auth
                    Logger2.info(this, "Firebase login/sign up Google...")
                    it.requestCredentials(GoogleSignInCallback(callback, user, it))
                } ?: callback.onResult(AuthResult(null, null, Exception("Google idp provider not available please add to the configuration")))
            }
            ProviderType.FACEBOOK.providerName -> {
                config.facebookProvider?.let {
                    // facebook auth
                    Logger2.info(this, "Firebase login/sign up Facebook...")
                    it.requestCredentials(FacebookSignInCallback(callback, user, it))
                } ?: callback.onResult(AuthResult(null, null, Exception("Facebook idp provider not available please add to the configuration")))
            }
        }
    }

}
