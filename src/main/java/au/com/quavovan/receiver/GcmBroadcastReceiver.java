/*
 * Handles incoming cloud-messaging broadcasts and turns data messages into one tapped-to-open
 * notification. onReceive reads the message type and logs send errors and deletions. For a data
 * message it passes the text and an optional station to createNotification. createNotification
 * clears the app's other notifications and posts one that opens the intro activity with the title,
 * message and station as extras. onReceive stores the context in ctx and may set launchStation
 * before createNotification reads them, so createNotification must only run from onReceive.
 */
package au.com.quavovan.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import au.com.quavovan.R;
import au.com.quavovan.controller.activity.RadioAppIntroActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    public static final String MESSAGE_KEY = "message";
    public static final String LAUNCH_STATION_KEY = "launchStation";

    public static final String MESSAGE_TITLE_KEY = "title";

    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();

    /**
     * Fixed id, so each new message notification takes the place of the last one with this id.
     */
    private static final int GCM_NOTIFICATION_ID = 1234;

    private Context ctx;
    private NotificationManager notificationManager;
    private Intent notificationIntent;
    private PendingIntent contentIntent;
    /**
     * Assigned only when an incoming message carries the station key, so on a message without it
     * this field keeps whatever value it already has on this instance, null at first.
     */
    private String launchStation = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e(TAG, "onReceive()");
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // Kept in a field because createNotification reads ctx rather than taking the context as a
        // parameter.
        ctx = context;
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        Bundle extras = intent.getExtras();
        // The null check skips broadcasts without extras; a broadcast with no extras falls
        // straight through to the result code.
        if (extras != null && !extras.isEmpty())
        { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that
             * GCM will be extended in the future with new message types, just
             * ignore any message types you're not interested in, or that you
             * don't recognize.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e(TAG, "Error: " + intent.getExtras().toString());
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.e(TAG, "Deleted: " + intent.getExtras().toString());
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                String message = intent.getExtras().getString(MESSAGE_KEY);
                Log.e(TAG, MESSAGE_KEY + ": " + message);
                if (intent.getExtras().containsKey(LAUNCH_STATION_KEY))
                {
                    launchStation = intent.getExtras().getString(LAUNCH_STATION_KEY);
                }
                // A message without the text extra still produces a notification, showing "No
                // message".
                createNotification(GCM_NOTIFICATION_ID
                                                ,ctx.getString(R.string.app_name)
                                                ,(message != null) ? message : "No message"
                                                ,launchStation);
            }
        }
        // Set on every path, including ignored or unrecognised message types.
        setResultCode(Activity.RESULT_OK);
    }

    private void createNotification(int notificationID, String title, String message, String launchStation)
    {
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not only earlier ones with this id.
        notificationManager.cancelAll();

        Bundle b = new Bundle();
        notificationIntent = new Intent(ctx, RadioAppIntroActivity.class);

        if (launchStation != null)
        {
            b.putString(LAUNCH_STATION_KEY, launchStation);
        }
        b.putString(MESSAGE_TITLE_KEY, title);
        b.putString(MESSAGE_KEY, message);
        notificationIntent.putExtras(b);
        // NEW_TASK lets the activity start from this non-activity context, and CLEAR_TASK replaces
        // any existing task so the intro screen opens fresh.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so only the newest message's title, message and station reach the activity.
        contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        long when = System.currentTimeMillis();
        NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx);
        nb.setContentIntent(contentIntent);
        nb.setSmallIcon(R.drawable.status);
        nb.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        nb.setContentTitle(title);
        nb.setContentText(message);
        nb.setAutoCancel(true);
        nb.setOngoing(false);
        nb.setWhen(when);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The accent colour is only applied on Lollipop and later.
            nb.setColor(ctx.getResources().getColor(R.color.purple));
        }
        Notification n;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            n = nb.build();
        }
        else
        {
            n = nb.build();
            n.flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        }
        notificationManager.notify(notificationID, n);
    }
}
