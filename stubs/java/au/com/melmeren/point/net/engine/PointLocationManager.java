// Stand-in for PointLocationManager, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import android.content.Context;

/**
 * Starts and stops the location engine ({@link PointService}) for the SDK's services.
 */
public final class PointLocationManager {

    /** True between start and stop; listeners and receivers drop work while it is false. */
    public static volatile boolean isRunning = false;

    /** True when the hosting service was started to be restarted by the system (sticky). */
    private static volatile boolean stickyMode = false;

    private static PointLocationManager instance;

    private final Context context;

    private PointLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized PointLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PointLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void setStickyMode(boolean sticky) {
        stickyMode = sticky;
    }

    public static boolean isStickyMode() {
        return stickyMode;
    }

    /**
     * Marks the engine running and starts high-accuracy tracking; a second start while running
     * does nothing.
     */
    public synchronized void start() {
        if (isRunning) return;
        isRunning = true;
        final PointService service = PointService.getInstance(context);
        service.bindBleService(context);
        service.startLocationUpdateHighAccuracy();
        DebugLogger.log("PLM start()", context, true, true);
    }

    /**
     * Marks the engine stopped and shuts it down.
     */
    public synchronized void stop() {
        if (!isRunning) return;
        isRunning = false;
        PointService.getInstance(context).shutdown();
        DebugLogger.log("PLM stop()", context, true, true);
    }
}
