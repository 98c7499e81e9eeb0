// Stand-in for LocationCallback, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import android.location.Location;

/**
 * Receives every fix the engine accepts.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
