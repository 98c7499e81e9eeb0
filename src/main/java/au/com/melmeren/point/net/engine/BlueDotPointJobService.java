package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

/**
 * JobIntentService that runs START and STOP work off the main thread. It also handles direct
 * starts in onStartCommand the same way as BlueDotPointService.
 */
public final class BlueDotPointJobService extends JobIntentService {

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
        // Static, so it is shared by all instances. Each START in onHandleWork or onStartCommand
        // overwrites it from the intent.
        stickyMode = mode;
    }

    @Override
    public void onCreate() {
        // The engine is obtained once here so that both onHandleWork and onStartCommand can use
        // it.
        super.onCreate();
        // Instantiate the engine into memory
        engine = PointLocationManager.getInstance(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.log("BDPS onDestroy() -- Service destroyed "
                + DebugLogger.getCallStack(10), this, true, true);
    }

    /**
     * Enqueues work for this service.
     * @param work enclosing the params for the worker thread
     */
    static void enqueueWork(Context context, Intent work) {
        // The job id must stay the same for every enqueue of this service class.
        enqueueWork(context, BlueDotPointJobService.class,
                2122154152, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        // Only START and STOP are acted on. Any other action is ignored.
        if (action.equals("START")){
            engine.start();
            // Stores the extra in stickyMode and branches on it. A missing extra means not sticky.
            if (stickyMode = intent.getBooleanExtra("background_mode", false)) {
                PointLocationManager.setStickyMode(true);
                DebugLogger.log("BlueDot service started as STICKY", this, true, true);
            } else {
                PointLocationManager.setStickyMode(false);
                DebugLogger.log("BlueDot service started as NOT_STICKY", this, true, true);
            }
        } else if (action.equals("STOP")){
            /* Stop engine and kill service */
            DebugLogger.log("-- Stopping the SDK 2", this, true, true);
            engine.stop();
            stopSelf();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent only comes from the system restarting the service after a START_STICKY
        // return.
        if (null != intent) {
            final String action = intent.getAction();

			/* If there is an action and it's equal to Stop
			 * stop sdk and stop service(self)
			 */
            if ("STOP".equals(action)) {
                DebugLogger.log("BlueDot service created. -- Stop SDK and stopSelf Called 1", this, true, true);
                // stop sdk
                engine.stop();
                stopSelf();
                return START_NOT_STICKY;
            } else {


                /* On Android 8.0 and above, fall back to the default handling
                 *  when no notification is attached to this service.
                 */
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || SdkInfo.getInstance(this).getNotification() != null)) {
                    // On this path the engine is not started here and stickyMode is left
                    // unchanged.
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
                    DebugLogger.log("BlueDot service started as NOT_STICKY onStartCommand", this, true, true);
                    // A non-background start is not recreated by the system if the process is
                    // killed.
                    return START_NOT_STICKY;
                }
            }
        } else {
            // for scenario where service is attempted to restore after
            // crash/shutdown by OS
            PointLocationManager.setStickyMode(true);
            DebugLogger.log("BlueDot service started as STICKY intent is null", this, true, true);
        }
        // Reached for a background start or a system restart, so the system keeps recreating the
        // service.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        DebugLogger.log("-- onTaskRemoved service", this, true, true);
    }
}
