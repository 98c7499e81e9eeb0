package signin

import app.auth.AuthError
import app.auth.AuthResult

/** Hands a sign-in's [AuthResult] to the caller's callback, if there is one. */
class AuthCallback(private val callback: AuthError<AuthResult>?) : AuthError<Any?> {
    override fun onResult(result: Any?) {
        callback?.onResult(result as AuthResult)
    }
}
