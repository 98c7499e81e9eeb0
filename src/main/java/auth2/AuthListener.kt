/*
 * Contract for an auth component: it takes login state and login requests with a callback, reacts
 * to errors, logout and user updates, and reports subscription, login and profile-setup status.
 */
package auth2

import app.auth.AuthError
import app.database.User
import au.com.quavovan.model.login.LoginResultDispatcher
import au.com.quavovan.model.login.RadioAppUser
import signin.AuthCallback

interface AuthListener {
    fun setLoginState(state: LoginResultDispatcher)

    fun login(user: RadioAppUser, callback: AuthCallback)

    fun onAuthError(error: AuthError<*>, message: String)

    fun onLogout()

    fun onUserUpdated(user: User)

    val isSubscribed: Boolean

    val isLoggedIn: Boolean

    val needsProfileSetup: Boolean

    fun completeSignUp(user: User)
}
