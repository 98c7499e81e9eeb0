package runnables

import download.notification.DownloadNotifier

/**
 * Cancels the detail notifications of count consecutive request ids starting at requestId.
 * Detail notification ids are the request id plus 111.
 */
internal class NotificationCancelTask(
    private val requestId: Int,
    private val count: Int,
    private val notifier: DownloadNotifier
) : Runnable {
    override fun run() {
        for (i in 0 until count) {
            notifier.notificationManager.cancel(requestId + i + 111)
        }
    }
}
