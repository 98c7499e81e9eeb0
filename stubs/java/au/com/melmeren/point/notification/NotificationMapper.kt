// Stand-in for NotificationMapper, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.notification

/**
 * Builds what a notification upload carries besides the events themselves.
 */
object NotificationMapper {
    /**
     * The request headers for the given auth token.
     */
    @JvmStatic
    fun map(token: String): Map<String, String> = mapOf(
        "Authorization" to "Bearer $token",
        "Content-Type" to "application/json"
    )
}
