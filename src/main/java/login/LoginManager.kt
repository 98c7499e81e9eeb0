package login

import app.auth.AuthError
import app.database.User
import au.com.quavovan.model.login.LoginResultDispatcher
import au.com.quavovan.model.login.RadioAppUser
import auth2.AuthListener
import result.ResultDispatcher
import signin.AuthCallback

/**
 * A sign-in back end used as the app's session store: subclasses sign users in and out and
 * report the session state; the [AuthListener] calls are routed onto those operations.
 */
abstract class LoginManager : AuthListener {

    abstract fun logout()

    abstract fun fetchProvidersForEmail(callback: ResultDispatcher, email: String?)

    abstract val isSignedIn: Boolean

    abstract fun reloadUser(callback: LoginResultDispatcher)

    abstract fun signIn(user: RadioAppUser, callback: AuthCallback)

    /** Reloads the signed-in account and reports (email verified, error) to [state]. */
    override fun setLoginState(state: LoginResultDispatcher) = reloadUser(state)

    override fun login(user: RadioAppUser, callback: AuthCallback) = signIn(user, callback)

    /** Passes [message] to [error] as the failure of the step it waits for. */
    override fun onAuthError(error: AuthError<*>, message: String) {
        @Suppress("UNCHECKED_CAST")
        (error as AuthError<Any?>).onResult(Pair(null, Exception(message)))
    }

    override fun onLogout() = logout()

    override fun onUserUpdated(user: User) = completeSignUp(user)

    /** No subscription is sold through this session store. */
    override val isSubscribed: Boolean get() = false

    override val isLoggedIn: Boolean get() = isSignedIn
}
