package auth3

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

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
