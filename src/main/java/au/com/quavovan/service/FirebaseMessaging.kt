/*
 * Turns each incoming push message into a local notification that opens HomeActivity with the
 * message body in the "textBody" extra. The title and text come from the message's notification
 * part and stay empty strings when that part is absent; the data payload is only logged. On
 * Android O and later the channel is created before posting. Every notification uses id 0, so a
 * new one replaces the one shown before.
 */
package au.com.quavovan.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import au.com.quavovan.R
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import androidx.core.app.NotificationCompat
import app.kotlin.AppLog
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessaging : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // The payload entries that are not reserved by the messaging service (RemoteMessage.getData)
        val payload = message.data
        AppLog.log(this, "Message data payload: $payload")
        var title: String? = ""
        var text: String? = ""
        if (message.notification != null) {
            title = message.notification!!.title
            text = message.notification!!.body
        }
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("textBody", text)
        // From Android 12 (S) a mutability flag must be given explicitly. Older versions use
        // FLAG_ONE_SHOT, so the intent can fire only once.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flag)
        // This one id names both the builder's channel and the channel created below, and the two
        // must match for the notification to appear on O and later.
        val channelId = getString(R.string.common_google_play_services_notification_channel_name)
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = NotificationCompat.Builder(this, channelId)
        builder.setSmallIcon(R.drawable.status)
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setAutoCancel(true)
        builder.setSound(defaultSoundUri)
        builder.setContentIntent(pendingIntent)

        val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "RadioApp",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Any exception from creating the channel is dropped, and notify still runs.
            try {
                notificationManager.createNotificationChannel(channel)
            } catch (ex: Exception) {
            }

        }

        notificationManager.notify(0, builder.build())
    }
}
