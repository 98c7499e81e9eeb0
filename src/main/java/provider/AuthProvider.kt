package provider

import app.auth.AuthError
import auth.AuthService
import auth.Credentials

/**
 * A sign-in provider with its own login screen: [loginSignUp] shows it and reports the
 * credentials, [getUserEmailAddress] looks up the account's email, [logout] signs out.
 */
abstract class AuthProvider : AuthService {

    abstract fun logout()

    abstract fun getUserEmailAddress(credentials: Credentials, callback: AuthError<String?>)

    abstract fun loginSignUp(callback: AuthError<Pair<Credentials?, Exception?>>)

    override fun signOut() = logout()

    override fun requestCredentials(callback: AuthError<Pair<Credentials?, Exception?>>) = loginSignUp(callback)

    override fun signIn(credentials: Credentials, callback: AuthError<String?>) = getUserEmailAddress(credentials, callback)
}
