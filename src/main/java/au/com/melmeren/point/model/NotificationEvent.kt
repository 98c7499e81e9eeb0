package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.AppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant
import java.util.UUID

/**
 * Notification event for an entry into or an exit from a zone.
 *
 * @property notificationType whether the zone was entered ("entry") or exited ("exit").
 * @property zoneInfo the zone that the notificationType (entry or exit) has occurred on.
 * @property appInfo information about the app.
 * @property installRef reference of the installation
 * @property projectId Point project id
 * @property deviceInfo information about the device.
 * @property submissionTime timestamp of submission of this event.
 */
@JsonClass(generateAdapter = true)
data class NotificationEvent(
    val notificationType: Type,
    val zoneInfo: NotificationZoneInfo,
    val appInfo: AppInfo,
    val triggerEvents: List<TriggerEvent>,
    val installRef: UUID,
    val projectId: UUID,
    val deviceInfo: DeviceInfo = DeviceInfo(),
    val triggerChainId: UUID,
    val retryCount: Int,
    val submissionTime: Instant = Instant.now()
) {
    enum class Type {
        @Json(name = "entry") ENTRY,
        @Json(name = "exit") EXIT
    }
}
