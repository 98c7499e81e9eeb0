package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The worker behind {@link ServiceManager}: keeps the SDK's listeners and app-supplied settings
 * and starts and stops the Point service.
 */
final class i0 {

    static final String PREFS_NAME = "au.com.melmeren.point.sdk";
    static final String KEY_INSTALL_REF = "install_ref";
    static final String KEY_DISABLED_ZONES = "disabled_zones";
    static final String NOTIFICATION_CHANNEL_ID = "point_sdk_service";

    private static i0 instance;

    private final Context context;
    private final CopyOnWriteArrayList<ServiceStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ApplicationNotificationListener> notificationListeners = new CopyOnWriteArrayList<>();
    private final ArrayList<ZoneInfo> zones = new ArrayList<>();
    private String installRef;
    private Class customMessageActivity;
    private int notificationId = 1;

    /** Forwards the engine's "bluedot_point_service_error" broadcasts to the status listeners. */
    private final BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final BDError error = intent.getParcelableExtra("bluedot_error");
            if (error == null) return;
            for (ServiceStatusListener listener : statusListeners) {
                listener.onBlueDotPointServiceError(error);
            }
        }
    };

    private i0(Context context) {
        this.context = context;
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(errorReceiver, new IntentFilter("bluedot_point_service_error"));
        }
    }

    /**
     * The shared worker. A null context (tests) gives a worker without preferences or services.
     */
    static synchronized i0 a(Context context) {
        if (instance == null) {
            instance = new i0(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

    // Listeners

    void a(ServiceStatusListener listener) {
        if (listener != null) statusListeners.addIfAbsent(listener);
    }

    void b(ServiceStatusListener listener) {
        statusListeners.remove(listener);
    }

    void a(ApplicationNotificationListener listener) {
        if (listener != null) notificationListeners.addIfAbsent(listener);
    }

    void b(ApplicationNotificationListener listener) {
        notificationListeners.remove(listener);
    }

    /**
     * Deprecated registration by class: the class is instantiated with its no-argument
     * constructor and subscribed for application notifications.
     */
    void a(Class notificationService) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (notificationService == null) throw new ClassNotFoundException("null");
        final Object service = notificationService.newInstance();
        if (!(service instanceof ApplicationNotificationListener)) {
            throw new InstantiationException(notificationService.getName() + " is not an ApplicationNotificationListener");
        }
        a((ApplicationNotificationListener) service);
    }

    // Identity

    /**
     * The install reference: a random UUID made on first use and kept in the SDK's preferences.
     */
    synchronized String d() {
        if (installRef == null) {
            final SharedPreferences prefs = prefs();
            installRef = prefs != null ? prefs.getString(KEY_INSTALL_REF, null) : null;
            if (installRef == null) {
                installRef = UUID.randomUUID().toString();
                if (prefs != null) prefs.edit().putString(KEY_INSTALL_REF, installRef).apply();
            }
        }
        return installRef;
    }

    String g() {
        return PointServiceConstants.CURRENT_VERSION.toString();
    }

    // Zones

    synchronized ArrayList<ZoneInfo> j() {
        return new ArrayList<>(zones);
    }

    synchronized void a(ArrayList<ZoneInfo> zoneInfos) {
        zones.clear();
        if (zoneInfos != null) zones.addAll(zoneInfos);
    }

    boolean a(String zoneId) {
        final SharedPreferences prefs = prefs();
        return prefs != null && prefs.getStringSet(KEY_DISABLED_ZONES, new HashSet<String>()).contains(zoneId);
    }

    synchronized void a(String zoneId, boolean disabled) {
        final SharedPreferences prefs = prefs();
        if (prefs == null || zoneId == null) return;
        final Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_DISABLED_ZONES, new HashSet<String>()));
        if (disabled) ids.add(zoneId); else ids.remove(zoneId);
        prefs.edit().putStringSet(KEY_DISABLED_ZONES, ids).apply();
    }

    // Service control

    /**
     * Keeps the API key and, unless only zones are queried, starts the Point service; then asks
     * for the rules. A SecurityException from starting the service reaches the caller.
     */
    void a(String apiKey, ServiceStatusListener callback, boolean queryZoneOnly, String secret) {
        a(callback);
        if (context == null) return;
        ApiConfig.getInstance(context).setApiKey(apiKey);
        if (!queryZoneOnly) {
            final Intent intent = new Intent(context, BlueDotPointService.class).setAction("START");
            ContextCompat.startForegroundService(context, intent);
            for (ServiceStatusListener listener : statusListeners) {
                listener.onBlueDotPointServiceStartedSuccess();
            }
        }
        SyncTasks.getInstance(context).handleSyncJob();
    }

    /**
     * A push says the rules changed: download them again.
     */
    void a(Map<String, String> metadata) {
        if (context != null) SyncTasks.getInstance(context).handleSyncJob();
    }

    void n() {
        if (context != null) {
            context.startService(new Intent(context, BlueDotPointService.class).setAction("STOP"));
        }
        for (ServiceStatusListener listener : statusListeners) {
            listener.onBlueDotPointServiceStop();
        }
    }

    // App-supplied settings

    void b(Map<String, String> metaData) {
        if (context != null) SdkInfo.getInstance(context).setCustomEventMetaData(metaData);
    }

    void b(Class launchActivity) {
        customMessageActivity = launchActivity;
    }

    void a(int notificationIdResource) {
        notificationId = context != null ? context.getResources().getInteger(notificationIdResource) : notificationIdResource;
    }

    /**
     * Builds the foreground notification from its parts.
     */
    void a(int iconResource, String title, String content, PendingIntent pendingIntent, boolean createButton) {
        if (context == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, title,
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        final Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(iconResource)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        a(notification, createButton);
    }

    /**
     * Uses the notification for the foreground service; with createButton it gets a "Stop" action
     * that stops the service.
     */
    void a(Notification notification, boolean createButton) {
        if (context == null) return;
        if (notification != null && createButton) {
            final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            final PendingIntent stop = PendingIntent.getService(context, 0,
                    new Intent(context, BlueDotPointService.class).setAction("STOP"), flags);
            notification = new NotificationCompat.Builder(context, notification)
                    .addAction(0, "Stop", stop)
                    .build();
        }
        SdkInfo.getInstance(context).setNotification(notification);
    }

    private SharedPreferences prefs() {
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }
}
