package download.notification

import android.graphics.Bitmap
import app.download.DownloadConfig
import com.renvolia.framework.download.DownloadService
import download.model.DownloadRequest

internal class NotificationController(val downloadId: Long) {

    internal var service: DownloadService? = null

    internal var notifier: DownloadNotifier? = null

    internal val thumbnails = HashMap<Int, Bitmap>()


    fun refreshNotification(config: DownloadConfig, requestsInProgress: List<DownloadRequest>) {
        // Returns silently, with nothing posted, while service or notifier is unset.
        if (hasActiveDownload(config)) {
            val service = service?: return
            notifier = notifier?: return
            val notification = notifier?.buildProgressNotification(service, requestsInProgress, downloadId)?.build() ?: return
            // The fixed id 111 replaces the previous summary rather than stacking new ones.
            notifier?.notificationManager?.notify(111, notification)
        }
    }


    companion object {
        fun hasActiveDownload(config: DownloadConfig) : Boolean{
            // A null lifecycleManager falls back to config.enabled alone.
            return (config.lifecycleManager?.isReady() == true) || config.enabled
        }
    }


}
