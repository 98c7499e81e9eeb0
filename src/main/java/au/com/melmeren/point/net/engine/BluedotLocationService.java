/*
 * Does the same code dispatch as the broadcast receiver, but as a started, unbound service.
 */
package au.com.melmeren.point.net.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BluedotLocationService extends Service {

    /**
     * Returns null, so the service cannot be bound and only handles start commands.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The location service code is read from the int extra, with 0 as the default when it is
     * missing.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            if (PointLocationManager.isRunning) {
                if( intent.getIntExtra("location_service_code", 0) == LocationServiceCodes.RESUME_UPDATES){
                    PointService.getInstance(getApplicationContext()).resumeLocationUpdates();
                    DebugLogger.log("JobIntentService: Resume Update ",
                            this, true, true);
                    return START_NOT_STICKY;
                }else if( intent.getIntExtra("location_service_code", 0)
                        == LocationServiceCodes.CHECK_STARVATION ){
                    PointService.getInstance(getApplicationContext()).checkMotion();
                    DebugLogger.log("JobIntentService: Check starvation",
                            this, true, true);
                    return START_NOT_STICKY;
                }
            }
        }
        // Every path returns START_NOT_STICKY, so the system does not recreate the service with a
        // null intent after killing it.
        return START_NOT_STICKY;
    }
}
