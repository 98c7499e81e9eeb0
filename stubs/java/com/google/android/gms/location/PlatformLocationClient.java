// Stand-in for Google Play services' fused location provider and location settings check (the Play services
// app, which serves FusedLocationProviderClient and SettingsClient, is not on these machines). It answers from
// the platform LocationManager: the freshest fix of its enabled providers, and settings met while location is on.
// Members the app calls only; the rest throw.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Executor;

public final class PlatformLocationClient implements FusedLocationProviderClient, SettingsClient {
    private final Context context;

    public PlatformLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private android.location.Location freshest() {
        LocationManager platform = context.getSystemService(LocationManager.class);
        android.location.Location best = null;
        for (String provider : platform.getProviders(true)) {
            android.location.Location fix = platform.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
        }
        return best;
    }

    @Override
    public Task<android.location.Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        // Ignores the request and token and returns the newest last-known fix among the enabled
        // platform providers, or null when none has one. Play services instead obtains a new fix
        // that honours the request's priority and age limit.
        return Tasks.forResult(freshest());
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }

    @Override
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager platform = context.getSystemService(LocationManager.class);
        if (!platform.isLocationEnabled()) {
            // Location off gives a plain ApiException with SETTINGS_CHANGE_UNAVAILABLE, and the
            // request is never read. Play services usually answers a fixable case with
            // RESOLUTION_REQUIRED in a ResolvableApiException that can show the enable dialog.
            return Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
        }
        boolean gps = platform.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = platform.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                new LocationSettingsStates(gps, network, false, gps, network, false))));
    }

    @Override public ApiKey<Api.ApiOptions.NoOptions> getApiKey() { throw new UnsupportedOperationException(); }
    @Override public Task<android.location.Location> getLastLocation() { throw new UnsupportedOperationException(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> flushLocations() { throw new UnsupportedOperationException(); }
    @Override public Task<android.location.Location> getCurrentLocation(int priority, CancellationToken token) { throw new UnsupportedOperationException(); }
    @Override public Task<android.location.Location> getLastLocation(LastLocationRequest request) { throw new UnsupportedOperationException(); }
    @Override public Task<LocationAvailability> getLocationAvailability() { throw new UnsupportedOperationException(); }
    @Override public Task<Void> removeLocationUpdates(PendingIntent intent) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> removeLocationUpdates(LocationListener listener) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> setMockLocation(android.location.Location location) { throw new UnsupportedOperationException(); }
    @Override public Task<Void> setMockMode(boolean mockMode) { throw new UnsupportedOperationException(); }
}
