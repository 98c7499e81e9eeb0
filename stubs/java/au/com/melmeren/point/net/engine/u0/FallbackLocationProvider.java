// Stand-in for FallbackLocationProvider, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.u0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Location from Google Play services' fused provider, for when the platform LocationManager is
 * not used. A platform provider name picks the request priority: GPS asks for high accuracy,
 * any other provider for balanced power.
 */
public final class FallbackLocationProvider {

    private final FusedLocationProviderClient client;
    private final LocationListener listener;
    private final com.google.android.gms.location.LocationListener fusedListener =
            new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
    private FallbackConfig config = new FallbackConfig(FallbackConfig.DEFAULT_INTERVAL_MS);
    private boolean started;

    private FallbackLocationProvider(FusedLocationProviderClient client, LocationListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public static FallbackLocationProvider create(Context context, LocationListener listener) {
        return new FallbackLocationProvider(LocationServices.getFusedLocationProviderClient(context), listener);
    }

    /**
     * Takes the update rate; updates begin with the first {@link #requestProvider} call.
     */
    public void start(FallbackConfig config) {
        if (config != null) {
            this.config = config;
        }
        started = true;
    }

    /**
     * Replaces any running request with one at the priority matching the provider. Ignored
     * before start or after stop.
     */
    @SuppressLint("MissingPermission")
    public void requestProvider(String provider) {
        if (!started) return;
        final int priority = LocationManager.GPS_PROVIDER.equals(provider)
                ? Priority.PRIORITY_HIGH_ACCURACY : Priority.PRIORITY_BALANCED_POWER_ACCURACY;
        client.removeLocationUpdates(fusedListener);
        client.requestLocationUpdates(
                new com.google.android.gms.location.LocationRequest.Builder(priority, config.getIntervalMs()).build(),
                fusedListener, Looper.getMainLooper());
    }

    public void stop() {
        started = false;
        client.removeLocationUpdates(fusedListener);
    }
}
