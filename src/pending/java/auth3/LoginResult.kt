package auth3

import app.auth2.AccessToken
import app.auth2.AuthenticationToken

/**
 * Represents the result of logging in, including the results of accepted and declined permissions.
 */
data class LoginResult(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken?,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
) {
}
