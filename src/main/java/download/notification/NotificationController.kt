/*
 * Decides whether and how download notifications are refreshed for one download. It relays to a
 * DownloadNotifier that is set from outside together with the service. refreshNotification posts
 * the summary under id 111, and updateNotificationForRequest shows one request's detail with its
 * cached thumbnail. Both do nothing unless hasActiveDownload is true.
 */
package download.notification

import android.graphics.Bitmap
import app.download.DownloadConfig
import com.renvolia.framework.download.DownloadService
import download.DownloadRequest
import download.model.DownloadDetail

internal class NotificationController(val downloadId: Long) {

    internal var service: DownloadService? = null

    internal var notifier: DownloadNotifier? = null

    /**
     * Thumbnails keyed by request id. A missing entry passes null, which makes the notifier fall
     * back to the default artwork.
     */
    internal val thumbnails = HashMap<Int, Bitmap>()


    fun refreshNotification(config: DownloadConfig, requestsInProgress: List<DownloadRequest?>) {
        if (hasActiveDownload(config)) {
            // Returns silently until service and notifier have been assigned.
            val service = service?: return
            notifier = notifier?: return
            val notification = notifier?.buildProgressNotification(service, requestsInProgress, downloadId)?.build() ?: return
            notifier?.notificationManager?.notify(111, notification)
        }
    }


    /**
     * Shows the detail notification of one request with its current progress and thumbnail.
     */
    fun updateNotificationForRequest(id: Int, config: DownloadConfig, request: DownloadRequest) {
        if (hasActiveDownload(config)) {
            // Progress is truncated to an Int, for example 42.9 becomes 42.
            notifier?.showDetailNotification(DownloadDetail(id, request.progress.toInt(), thumbnails[id], downloadId))
        }
    }

    companion object {
        fun hasActiveDownload(config: DownloadConfig) : Boolean{
            // A null lifecycleManager counts as not ready, so the result then depends only on
            // config.enabled.
            return (config.lifecycleManager?.isReady() == true) || config.enabled
        }
    }


}
