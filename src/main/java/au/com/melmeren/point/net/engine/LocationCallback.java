package au.com.melmeren.point.net.engine;

import android.location.Location;

/**
 * Receives every fix the engine accepts.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
