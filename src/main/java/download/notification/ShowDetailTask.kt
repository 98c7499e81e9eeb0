/*
 * A Runnable that builds the notification only when run, from the builder's values at that time;
 * notify replaces any notification with that id.
 */
package download.notification

import compat.NotificationBuilder

/** Posts a built detail notification under notificationId. */
internal class ShowDetailTask(
    private val notifier: DownloadNotifier,
    private val notificationId: Int,
    private val builder: NotificationBuilder
) : Runnable {
    override fun run() {
        notifier.notificationManager.notify(notificationId, builder.build())
    }
}
