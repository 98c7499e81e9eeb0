package app.auth

import account.MutableUser
import app.database.User

/**
 * Result of an authentication attempt.
 * @property[session] the user of this result.
 * @property[type] whether the user logged in or signed up.
 * @property[error] an exception received from the auth system.
 */
class AuthResult(
    session: MutableUser?,
    val type:AuthResultType?,
    val error:Exception?,
) {
    /**
     * Exposed as the read-only User type even though the constructor takes a MutableUser.
     */
    val session: User? = session

    enum class AuthResultType {
        LOGGED_IN, SIGNED_UP
    }
}
