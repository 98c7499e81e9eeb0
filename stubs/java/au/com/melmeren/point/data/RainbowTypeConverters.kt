// Stand-in for RainbowTypeConverters, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.point.model.NotificationEvent
import org.threeten.bp.Instant
import java.util.UUID

/**
 * Column conversions for [RainbowNotificationsDb]: UUIDs and enums as TEXT, instants as epoch
 * milliseconds.
 */
class RainbowTypeConverters {
    @TypeConverter
    fun uuidToString(value: UUID): String = value.toString()

    @TypeConverter
    fun stringToUuid(value: String): UUID = UUID.fromString(value)

    @TypeConverter
    fun instantToLong(value: Instant): Long = value.toEpochMilli()

    @TypeConverter
    fun longToInstant(value: Long): Instant = Instant.ofEpochMilli(value)

    @TypeConverter
    fun typeToString(value: NotificationEvent.Type): String = value.name

    @TypeConverter
    fun stringToType(value: String): NotificationEvent.Type = NotificationEvent.Type.valueOf(value)
}
