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
