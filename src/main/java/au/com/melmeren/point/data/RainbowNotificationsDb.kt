/*
 * Room database holding NotificationEntity rows, exposed as a process-wide singleton so every
 * caller shares one instance and its DAO.
 */
package au.com.melmeren.point.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [NotificationEntity::class], version = 1, exportSchema = false)
@TypeConverters(
    RainbowTypeConverters::class
)
abstract class RainbowNotificationsDb : RoomDatabase() {
    abstract fun getNotificationDao(): NotificationDao

    companion object {
        @Volatile
        private var instance: RainbowNotificationsDb? = null

        /**
         * Double-checked locking: the volatile read skips the lock once built, and the second
         * check inside synchronized stops two racing threads from each building a database.
         */
        fun getDatabase(context: Context): RainbowNotificationsDb =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(
                    context
                ).also { instance = it }
            }

        private fun buildDatabase(context: Context): RainbowNotificationsDb = Room.databaseBuilder(
            context,
            RainbowNotificationsDb::class.java,
            "rainbow_notifications_db"
        ).build()
    }
}
