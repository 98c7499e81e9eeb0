package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.LocationPermissionNotGrantedError;
import au.com.melmeren.point.ServiceStatusListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Facade over a single worker created in the constructor. Every public call below is forwarded to
 * it, except the two status flags, which read static fields directly.
 */
public final class ServiceManager {

    private static final String TAG = "ServiceManager";

    /** Singleton instance */
    private static ServiceManager instance = null;

    private i0 serviceManagerWorker;

    //<editor-fold desc="Construction Methods">

    /** Private constructor to enable Singleton */
    private ServiceManager(Context context) {
        serviceManagerWorker = i0.a(context);
    }

    /**
     * Returns the shared instance. The context is used only on the call that creates it; later
     * calls ignore the context they pass.
     */
    public static ServiceManager getInstance(Context context) {

        if (instance == null) {
            instance = new ServiceManager(context);
        }

        return instance;
    }

    /**
     * Builds the instance with a null context only if none exists yet. If getInstance ran first,
     * that instance is returned instead.
     */
    static ServiceManager getTestInstance() {
        if (instance == null) {
            instance = new ServiceManager(null);
        }

        return instance;
    }

    //</editor-fold>

    //<editor-fold desc="Public Methods">

    public void addBlueDotPointServiceStatusListener(ServiceStatusListener serviceStatusListener) {
        serviceManagerWorker.a(serviceStatusListener);
    }

    public String getInstallRef() {
        return serviceManagerWorker.d();
    }

    public String getSdkVersion() {
        return serviceManagerWorker.g();
    }

    public ArrayList<ZoneInfo> getZonesAndFences() {
        return serviceManagerWorker.j();
    }

    /**
     * Reads a static flag directly rather than asking the worker.
     */
    public boolean isBlueDotPointServiceConfiguredToRestart() {
        return PointLocationManager.isStickyMode();
    }

    /**
     * Reads a static flag directly rather than asking the worker.
     */
    public boolean isBlueDotPointServiceRunning() {
        return PointLocationManager.isRunning;
    }

    public boolean isZoneDisabledByApplication(String zoneId) {
        return serviceManagerWorker.a(zoneId);
    }

    public void notifyPushUpdate(Map<String, String> metdata) {
        serviceManagerWorker.a(metdata);
    }

    @Deprecated
    public void registerService(Class notificationService) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        serviceManagerWorker.a(notificationService);
    }

    public void removeBlueDotPointServiceStatusListener(ServiceStatusListener serviceStatusListener) {
        serviceManagerWorker.b(serviceStatusListener);
    }

    /**
     * @param callback The callback for service status updates.
     */
    public void sendAuthenticationRequest(String userId,ServiceStatusListener callback) {
        // A SecurityException is reported to the callback as a permission error.
        try {
            // Defaults: queryZoneOnly is false and there is no secret.
            sendAuthenticationRequest(userId, callback, false, null);
        } catch (SecurityException e) {
            reportPermissionError(callback, e);
        }
    }

    /**
     * @param secret Optional secret passed with the request.
     */
    public void sendAuthenticationRequest(String userID, ServiceStatusListener callback, String secret) {
        try {
            // queryZoneOnly defaults to false.
            sendAuthenticationRequest(userID, callback, false, secret);
        } catch (SecurityException e) {
            reportPermissionError(callback, e);
        }
    }

    /**
     * @param callback The callback for service status updates.
     */
    public void sendAuthenticationRequest(String userID, ServiceStatusListener callback, boolean queryZoneOnly) {
        try {
            // No secret is passed.
            sendAuthenticationRequest(userID, callback, queryZoneOnly, null);
        } catch (SecurityException e) {
            reportPermissionError(callback, e);
        }
    }

    /**
     * @param secret Optional secret passed with the request.
     */
    public void sendAuthenticationRequest(String userID, ServiceStatusListener callback, boolean queryZoneOnly, String secret) {
        // This overload has no catch, so a SecurityException reaches the caller. The three shorter
        // overloads catch it and report it to their callback.
        serviceManagerWorker.a(userID, callback, queryZoneOnly, secret);
    }

    private static void reportPermissionError(ServiceStatusListener callback, SecurityException e) {
        if (callback != null) {
            callback.onBlueDotPointServiceError(new LocationPermissionNotGrantedError(e.getMessage()));
        }
    }

    /**
     * Sets any user meta data that you wish to supply to all custom events your app generates.
     *
     * @param metaData The metadata to be set.
     */
    public void setCustomEventMetaData(Map<String, String> metaData) {
        serviceManagerWorker.b(metaData);
    }

    /**
     * This method should be called if you are using Custom Messages.
     * @param launchActivity The name of the class that is launched via the custom notification message.
     */
    public void setCustomMessageAction(Class launchActivity) {
        serviceManagerWorker.b(launchActivity);
    }

    @Deprecated
    public void setForegroundServiceNotification(int iconResource,
                                                 String title,
                                                 String content,
                                                 PendingIntent pendingIntent,
                                                 boolean createButton) {
        serviceManagerWorker.a(iconResource, title, content, pendingIntent, createButton);
    }

    /**
     * Customise the notification necessary for the service to run in the foreground.
     *
     * @param notification Notification to be used on display.
     * @param createButton Whether to create a button for the notification.
     */
    public void setForegroundServiceNotification(Notification notification,
                                                 boolean createButton) {
        serviceManagerWorker.a(notification,
            createButton);
    }

    public void setNotificationIDResourceID(int resId_NotificationID) {
        serviceManagerWorker.a(resId_NotificationID);
    }

    public void setZoneDisableByApplication(String zoneId, boolean disabled) {
        serviceManagerWorker.a(zoneId, disabled);
    }

    /**
     * Protected on a final class, so it is reachable only from within this package.
     */
    protected void setZoneInfos(ArrayList<ZoneInfo> zones) {
        serviceManagerWorker.a(zones);
    }

    public void stopPointService() {
        serviceManagerWorker.n();
    }


    public void subscribeForApplicationNotification(ApplicationNotificationListener applicationNotificationListener){
        serviceManagerWorker.a(applicationNotificationListener);
    }

    public void unsubscribeForApplicationNotification(ApplicationNotificationListener applicationNotificationListener){
        serviceManagerWorker.b(applicationNotificationListener);
    }


    //</editor-fold>
}
