package au.com.melmeren.point.net.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Plain started service that cannot be bound. Its START and STOP handling matches the
 * onStartCommand of BlueDotPointJobService.
 */
public final class BlueDotPointService extends Service {

    /** The TAG reference for the service */
    public static final String TAG = BlueDotPointService.class.getSimpleName();
    /**
     * the bluedotpoint manager instance
     */
    private PointLocationManager engine;

    /**
     * Whether the service runs in sticky background mode
     */
    private static boolean stickyMode;

    /**
     * Set the mode of operation of this service.
     *
     * @param mode indicates if the service is to run in the background in sticky mode
     */
    public static void setStickyMode(final boolean mode) {
        // Static, so the value is shared by all instances and overwritten on each start.
        stickyMode = mode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Instantiate the engine into memory
        engine = PointLocationManager.getInstance(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.log("-- Service destroyed"
                + DebugLogger.getCallStack(10), this, true, true);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent means the system recreated the service after a START_STICKY return. That
        // case is treated as a background start.
        if (null != intent) {
            final String action = intent.getAction();

			/* If there is an action and it's equal to Stop
			 * stop sdk and stop service(self)
			 */
            if ("STOP".equals(action)) {
                DebugLogger.log("-- Stop SDK and stopSelf Called 1", this, true, true);
                // stop sdk
                engine.stop();
                stopSelf();
                return START_NOT_STICKY;
            } else {


                /* On Android 8.0 and above, fall back to the default handling
                 *  when no notification is attached to this service.
                 */
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || SdkInfo.getInstance(this).getNotification() != null)) {
                    // On API 26+ without a notification, the engine is not started and stickyMode
                    // is left unchanged.
                    return super.onStartCommand(intent, flags, startId);
                }

                // process the intent for start
                engine.start();
                // Obtain the operation mode based on the start up intent
                if (stickyMode = intent.getBooleanExtra("background_mode", false)) {
                    PointLocationManager.setStickyMode(true);
                    DebugLogger.log("BlueDot service started as STICKY onStartCommand", this, true, true);
                } else {
                    PointLocationManager.setStickyMode(false);
                    // A non-background start is not recreated by the system once killed.
                    return Service.START_NOT_STICKY;
                }
            }
        } else {
            // for scenario where service is attempted to restore after
            // crash/shutdown by OS
            PointLocationManager.setStickyMode(true);
            DebugLogger.log("BlueDot service started as STICKY intent is null", this, true, true);
        }

        return START_STICKY; // service not stopped programmatically, keep it
        // alive
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        DebugLogger.log("-- onTaskRemoved service", this, true, true);
    }
}
