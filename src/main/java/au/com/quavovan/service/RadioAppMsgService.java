/*
 * Turns each incoming Firebase Cloud Messaging message into a status-bar notification.
 * onMessageReceived takes the title and body from the message's notification payload and passes
 * them to sendNotification. sendNotification builds a notification whose tap opens HomeActivity or
 * RadioAppIntroActivity and carries the title and body as "title" and "message" extras.
 */
package au.com.quavovan.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.RadioAppIntroActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class RadioAppMsgService extends FirebaseMessagingService
{
    private static final String TAG = "RadioAppMsgService";

    /**
     * Called when message is received.
     *
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Both stay null for a message with no notification payload, yet a notification is still
        // posted with an empty title and text.
        String title = null;
        String message = null;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            title = (remoteMessage.getNotification().getTitle() != null) ? remoteMessage.getNotification().getTitle() : null;
            message = (remoteMessage.getNotification().getBody() != null) ? remoteMessage.getNotification().getBody() : null;
        }

        sendNotification(title, message);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody) {
        RadioAppMainApplication app = RadioAppMainApplication.getInstance();

        Intent intent;
        // The app's visibility flag picks the tap target: the home screen when an activity is on
        // screen, otherwise the intro activity.
        if (app.isActivityVisible()) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, RadioAppIntroActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("title", title);
        intent.putExtra("message", messageBody);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.status)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps that channel rather than adding
            // another, so repeating this on every message leaves one channel.
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id), getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new message replace the notification already shown instead of
        // adding a second one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
