/*
 * Builds and shows the download notifications. buildProgressNotification returns an unposted
 * group-summary builder that states how many requests are downloading, and the caller builds and
 * notifies it. showDetailNotification composes one request's ongoing notification, with its
 * progress bar, cancel action and scaled artwork, and posts it through the main-thread handler.
 * Both methods first register a channel whose id and name are the app name on API 26+. The
 * NotificationManager is fetched once in init from config.c cast to Service. The same manager is
 * used both here and by NotificationController.
 */
package download.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.appcompat.widget.m_2
import androidx.core.graphics.drawable.IconCompat
import au.com.quavovan.R
import com.renvolia.framework.download.DownloadService
import compat.InboxStyle
import compat.NotificationAction
import compat.NotificationBuilder
import download.model.DownloadDetail
import download.DownloadRequest
import imaging.BitmapUtils

internal class DownloadNotifier(val config: m_2) {

    /**
     * Bound to the main looper, so ShowDetailTask runs on the UI thread whichever thread called
     * showDetailNotification.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned once in init. NotificationController also calls notify on it directly to post the
     * summary under id 111.
     */
    val notificationManager: NotificationManager


    /**
     * The cast to Service throws ClassCastException if config.c holds anything else, so the
     * notifier cannot be built outside a service.
     */
    init {
        // get the notification manager
        notificationManager = (config.c as Service).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // clear any notification left under the hard coded id
        notificationManager.cancel(111)
    }

    /**
     * exitTime only sets the notification's timestamp, and NotificationController passes its
     * downloadId here. Channel setup runs again on each call, and createNotificationChannel
     * accepts an already existing id.
     */
    fun buildProgressNotification(service: DownloadService, requests: List<DownloadRequest?>, exitTime: Long): NotificationBuilder {

        // NOTE:: the "Channel name" is what is presented to the user in a list of notifications. The "Channel description" is what is presented to the user when they look for detail about the notification.
        val appName = service.getString(R.string.app_name)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(appName, appName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.setDescription(appName)
            // The importance is raised to HIGH before the channel is registered, so the channel is
            // created with HIGH rather than the DEFAULT given to the constructor.
            notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Gives for example "3 " plus the localized text when requests holds three entries. Null
        // entries are counted too.
        val s = StringBuilder("")
        s.append(requests.size)
                .append(" ")
                .append(service.getString(R.string.download_notification_text_files_downloading))

        val inboxStyle = InboxStyle()
        inboxStyle.bigContentTitle = NotificationBuilder.limitCharSequenceLength(s.toString())
        inboxStyle.summaryTextSet = true

        val mBuilder = NotificationBuilder(service, appName)
                .apply {
                    notification.icon = R.drawable.download_notification_small_icon
                    notification.`when` = exitTime
                    setStyle(inboxStyle)
                    // The detail notifications use the same group key, so Android can collapse
                    // them under this summary.
                    groupKey = "download_manager"
                    groupSummary = true
                }

        return mBuilder


    }


    fun showDetailNotification(detail: DownloadDetail) {
        val service = config.c as Service
        val appName = service.getString(R.string.app_name)

        // make sure we have created the notification channels - they are needed for all build versions 26+ to provide settings for the notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // download ongoing notification channel - make this channel quiet
            val downloadProgressChannel = NotificationChannel(appName, appName, NotificationManager.IMPORTANCE_DEFAULT)

            downloadProgressChannel.setDescription(appName)
            downloadProgressChannel.setSound(null, null)
            downloadProgressChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(downloadProgressChannel)
        }


        // Converts 72dp to pixels for the current screen, for example 144 px at density 2.0, and
        // the result is truncated by toInt below.
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72F, service.resources.displayMetrics)

        var iconBitmap = detail.albumArt?.let {
            BitmapUtils.scaleBitmap(it, iconSize.toInt(), iconSize.toInt())
        }
        // Falls back to the default artwork when there is no album art or scaling it gave null. If
        // both fail, no large icon is set.
        if (iconBitmap == null) {
            iconBitmap = BitmapUtils.loadDefaultArtwork(service)?.let {
                BitmapUtils.scaleBitmap(it, iconSize.toInt(), iconSize.toInt())
            }
        }

        // build the notification
        val builder = NotificationBuilder(service, appName)
                .apply {

                    notification.tickerText = NotificationBuilder.limitCharSequenceLength("")
                    setContentTitle("")
                    // Together with FLAG_ONLY_ALERT_ONCE, this stops repeated progress updates
                    // under the same id from sounding or vibrating again.
                    onlyAlertOnce = true
                    notification.`when` = detail.time
                    showWhen = false
                    groupKey = "download_manager"
                    setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
                    // Ongoing means the user cannot swipe the notification away while the download
                    // runs.
                    setFlag(Notification.FLAG_ONGOING_EVENT, true)
                    // Progress is measured against 100, so detail.progress is treated as a
                    // percentage.
                    progressMax = 100
                    progress = detail.progress
                    progressIndeterminate = false
                    setContentText("")


                    notification.icon = R.drawable.download_notification_small_icon


                    // create the download cancel action
                    val requestId = detail.id
                    // Putting the request id in the action makes each intent distinct under
                    // Intent.filterEquals. Without it, every request would share request code 123,
                    // and FLAG_UPDATE_CURRENT would overwrite the earlier cancel intents' extras.
                    val downloadCancelIntent = Intent(DownloadService::class.java.name + ".action.CANCEL_DOWNLOAD." + requestId, null, service, DownloadService::class.java)
                    downloadCancelIntent.putExtra("request_id", requestId)
                    val downloadCancelFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                    // set the flags to IMMUTABLE if the SDK is version 31 or above
                    val pendingIntent = PendingIntent.getService(service, 123, downloadCancelIntent, downloadCancelFlags)
                    val cancelAction = NotificationAction(IconCompat.createWithResource(null, "", R.drawable.ic_download_cancel_black_24dp), NotificationBuilder.limitCharSequenceLength(service.getString(R.string.cancel)), pendingIntent, Bundle(), null, null, true, 0, true, false, false)
                    actions.add(cancelAction)

                    // set the large icon bitmap
                    iconBitmap?.let {
                        // A recycled bitmap can no longer be drawn, so it is skipped rather than
                        // handed to the notification.
                        if (!it.isRecycled) {
                            setLargeIcon(it)
                        }
                    }

                }

        // post the notification to the main thread
        val notificationId = detail.id + 111
        // The builder is handed over unbuilt, together with the id offset by 111, for example
        // request 5 maps to 116.
        handler.post(ShowDetailTask(this, notificationId, builder))

    }


}
