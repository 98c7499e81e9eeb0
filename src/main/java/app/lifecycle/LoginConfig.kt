package app.lifecycle

import app.auth.AuthError
import app.lifecycle2.LifecycleCallbacks
import auth.AuthService
import auth.Credentials

/**
 * A sign-in provider that follows the app's activities (it needs the current activity to show its
 * screen and gets the activity results). [signIn] shows the provider's screen and reports the
 * credentials; [resolveIdToken] turns credentials into the token string.
 */
interface LoginConfig : LifecycleCallbacks, AuthService {

    fun signIn(callback: AuthError<Pair<Credentials?, Exception?>>)

    fun resolveIdToken(credentials: Credentials, callback: AuthError<String?>)

    override fun requestCredentials(callback: AuthError<Pair<Credentials?, Exception?>>) = signIn(callback)

    override fun signIn(credentials: Credentials, callback: AuthError<String?>) = resolveIdToken(credentials, callback)
}
