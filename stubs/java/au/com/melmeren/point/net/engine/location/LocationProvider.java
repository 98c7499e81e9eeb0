// Stand-in for LocationProvider, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Requests platform location updates for one listener, at the rate set by {@link #configure}.
 */
public final class LocationProvider {

    private final LocationManager locationManager;
    private final LocationListener listener;
    private LocationProviderConfig config =
            new LocationProviderConfig(LocationProviderConfig.DEFAULT_MIN_TIME_MS, LocationProviderConfig.DEFAULT_MIN_DISTANCE_M);

    private LocationProvider(LocationManager locationManager, LocationListener listener) {
        this.locationManager = locationManager;
        this.listener = listener;
    }

    public static LocationProvider create(Context context, LocationListener listener) {
        return new LocationProvider((LocationManager) context.getSystemService(Context.LOCATION_SERVICE), listener);
    }

    public void configure(LocationProviderConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Throws SecurityException when no location permission is held; a provider missing on the
     * device is skipped.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(String provider) {
        if (locationManager == null || !locationManager.getAllProviders().contains(provider)) {
            return;
        }
        locationManager.requestLocationUpdates(provider, config.getMinTimeMs(), config.getMinDistanceM(),
                listener, Looper.getMainLooper());
    }
}
