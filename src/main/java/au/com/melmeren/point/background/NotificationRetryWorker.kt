/*
 * Background job that needs an API token: it builds a payload from the token, opens the shared
 * notification database and returns whatever deliver() reports as the work result.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.notification.NotificationMapper
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker that hands the notifications kept in [RainbowNotificationsDb] to deliver().
 */
class NotificationRetryWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Without a token no payload can be built, so the run reports failure outright rather than
        // asking to be retried.
        val token = ApiConfig.getInstance(applicationContext).token ?: return@withContext Result.failure()
        val payload = NotificationMapper.map(token)

        val dao = RainbowNotificationsDb.getDatabase(applicationContext).getNotificationDao()

        deliver(dao, payload)
    }
}
