/*
 * Acts on location service codes only while PointLocationManager reports the engine running. A
 * resume-updates code makes PointService resume location updates, and a check-starvation code
 * makes it check motion; each logs and returns. A null intent, a stopped engine or any other code
 * is ignored.
 */
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluedotLocationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The PointService singleton lookups below get the application context.
        context = context.getApplicationContext();
        if (null != intent) {
            if (PointLocationManager.isRunning) {
                // A missing extra reads as 0 and is compared like any other code.
                if( intent.getIntExtra("location_service_code", 0)
                        == LocationServiceCodes.RESUME_UPDATES){
                    PointService.getInstance(context).resumeLocationUpdates();
                    DebugLogger.log("JobIntentService: Resume Update ",
                            context, true, true);
                    return;
                }else if( intent.getIntExtra("location_service_code", 0)
                        == LocationServiceCodes.CHECK_STARVATION ){
                    PointService.getInstance(context).checkMotion();
                    DebugLogger.log("JobIntentService: Check starvation",
                            context, true, true);
                    return;
                }
            }
        }
    }
}
