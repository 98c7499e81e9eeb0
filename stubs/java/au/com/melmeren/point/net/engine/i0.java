// Stand-in for i0, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
// The worker behind ServiceManager: keeps the listeners, zones and app-supplied settings, and starts and stops the
// Point service.
package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

final class i0 {

    private static i0 instance;

    private final Context context;
    private final CopyOnWriteArrayList<ServiceStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ApplicationNotificationListener> notificationListeners = new CopyOnWriteArrayList<>();
    private final ArrayList<ZoneInfo> zones = new ArrayList<>();
    private final Set<String> disabledZones = new HashSet<>();
    private final String installRef = UUID.randomUUID().toString();

    private i0(Context context) {
        this.context = context;
    }

    static synchronized i0 a(Context context) {
        if (instance == null) {
            instance = new i0(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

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

    void a(Class notificationService) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        a((ApplicationNotificationListener) notificationService.newInstance());
    }

    String d() {
        return installRef;
    }

    String g() {
        return PointServiceConstants.CURRENT_VERSION.toString();
    }

    synchronized ArrayList<ZoneInfo> j() {
        return new ArrayList<>(zones);
    }

    synchronized void a(ArrayList<ZoneInfo> zoneInfos) {
        zones.clear();
        if (zoneInfos != null) zones.addAll(zoneInfos);
    }

    synchronized boolean a(String zoneId) {
        return disabledZones.contains(zoneId);
    }

    synchronized void a(String zoneId, boolean disabled) {
        if (disabled) disabledZones.add(zoneId); else disabledZones.remove(zoneId);
    }

    /** Keeps the API key and, unless only zones are queried, starts the Point service; then asks for the rules. */
    void a(String apiKey, ServiceStatusListener callback, boolean queryZoneOnly, String secret) {
        a(callback);
        if (context == null) return;
        ApiConfig.getInstance(context).setApiKey(apiKey);
        if (!queryZoneOnly) {
            context.startService(new Intent(context, BlueDotPointService.class).setAction("START"));
            for (ServiceStatusListener listener : statusListeners) {
                listener.onBlueDotPointServiceStartedSuccess();
            }
        }
        SyncTasks.getInstance(context).handleSyncJob();
    }

    /** A push says the rules changed: download them again. */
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

    void b(Map<String, String> metaData) {
        if (context != null) SdkInfo.getInstance(context).setCustomEventMetaData(metaData);
    }

    void b(Class launchActivity) {
    }

    void a(int notificationIdResource) {
    }

    void a(int iconResource, String title, String content, PendingIntent pendingIntent, boolean createButton) {
        if (context == null) return;
        a(new Notification.Builder(context, "point_sdk_service").setSmallIcon(iconResource).setContentTitle(title)
                .setContentText(content).setContentIntent(pendingIntent).build(), createButton);
    }

    void a(Notification notification, boolean createButton) {
        if (context != null) SdkInfo.getInstance(context).setNotification(notification);
    }
}
