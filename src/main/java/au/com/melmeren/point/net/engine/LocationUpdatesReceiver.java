/*
 * Receives batched location updates for the PROCESS_UPDATES action and passes each location to
 * PointService after a five-second delay. Whether PointLocationManager is running is checked when
 * each delayed task runs, not when the broadcast arrives.
 */
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationResult;

import java.util.List;

/**
 * Broadcast receiver that forwards received location updates to the point service.
 */
public class LocationUpdatesReceiver extends BroadcastReceiver {
  /**
   * Must match the action of the intent that delivers location results. Intents with any other
   * action are ignored.
   */
  static final String ACTION_PROCESS_UPDATES =
      "au.com.melmeren.point.net.engine.PROCESS_UPDATES";

  private static final String TAG = "LUBroadcastReceiver";
    Context context;

  private Handler mHandler;
  public static final String LOGS_DIR = "bluelogs";

  @Override
  public void onReceive(final Context c, Intent intent) {

    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_PROCESS_UPDATES.equals(action)) {
        LocationResult result = LocationResult.extractResult(intent);
        if (result != null) {
          // A new Handler is made for each broadcast, bound to the looper of the thread running
          // onReceive.
          mHandler = new Handler();
          final List<Location> locations = result.getLocations();
          for (final Location b : locations) {

            // Every location in the batch is posted with the same 5000 ms delay, so all are handed
            // on about five seconds later in list order. If tracking stops within that time, they
            // are dropped.
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                if(PointLocationManager.isRunning){
                  DebugLogger.log("LUBroadcastReceiver received Location" + locations.size() +
                          " " + b.getAccuracy() + ":" + b.getLatitude() + " " +  b.getLongitude(),c.getApplicationContext(), true, true);
                  PointService.getInstance(c.getApplicationContext()).onLocationChanged(b);
                }
              }
            }, 5000);

          }
        }
      }
    }
  }
}
