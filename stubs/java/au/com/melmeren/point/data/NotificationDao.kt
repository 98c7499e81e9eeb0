// Stand-in for NotificationDao, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.data

import androidx.room.Dao
import androidx.room.Query

/**
 * Access to the stored notification events. Room generates the implementation.
 */
@Dao
interface NotificationDao {
    @Query("SELECT * FROM notification_event_entity ORDER BY submissionTime")
    fun getAll(): List<NotificationEntity>
}
