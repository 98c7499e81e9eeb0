/*
 * Declares sign-in with Credentials, sign-out and credential requests reported through callbacks.
 */
package auth

import app.auth.AuthError

interface AuthService {
    fun signIn(credentials: Credentials, callback: AuthError<String?>)
    fun signOut()
    fun requestCredentials(callback: AuthError<Pair<Credentials?, Exception?>>)
}
