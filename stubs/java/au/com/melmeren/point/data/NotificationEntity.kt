// Stand-in for NotificationEntity, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import au.com.melmeren.point.model.NotificationEvent
import org.threeten.bp.Instant
import java.util.UUID

/**
 * A notification event waiting to be delivered (table `notification_event_entity`).
 */
@Entity(tableName = "notification_event_entity")
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true) val notificationId: Long = 0,
    val triggerChainId: UUID,
    val notificationType: NotificationEvent.Type,
    val installRef: UUID,
    val projectId: UUID,
    val retryCount: Int,
    val submissionTime: Instant
)
