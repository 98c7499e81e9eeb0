/*
 * Service that keeps a location client from Google Play services connected and forwards
 * fused-location fixes to a single listener set by a bound caller. onStartCommand calls
 * startTracking, which builds and connects the client once, and only when Play services is
 * available. onConnected then pushes the last known location if the app has none yet and starts
 * background updates every 30 minutes. createManualLocationRequest asks for one quick fix that
 * goes straight to the listener. onDestroy removes the background updates and disconnects the
 * client.
 */
package au.com.quavovan.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import au.com.quavovan.RadioAppMainApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    private static final String TAG = "LocationService";

    /**
     * Handed to every binding client so it can reach this instance through getService.
     */
    private final IBinder myBinder = new SMLocationServiceBinder();
    /**
     * Stays null until buildGoogleApiClient runs; every update method checks it, so they do
     * nothing before tracking starts.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest backgroundLocationRequest;
    /**
     * Receives both forwarded background fixes and manual fixes; while it is null, onConnected
     * does not push a location and background fixes are dropped.
     */
    private LocationListener locationListener;
    private String mLastUpdateTime;
    /**
     * Set in onCreate; it supplies the app's currentLocation, checked in onConnected, and the
     * context for the Play services availability check.
     */
    private RadioAppMainApplication radioApp;

    /**
     * Set this before the client connects if the first push of the last known location is wanted,
     * since onConnected only pushes while a listener is present.
     */
    public void setLocationListener(LocationListener l)
    {
        locationListener = l;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        radioApp = RadioAppMainApplication.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Runs on every start command, but after the first call it does nothing because the client
        // already exists.
        startTracking();
        // If the process is killed, the service is not restarted until it is started again.
        return START_NOT_STICKY;
    }

    public void startTracking()
    {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(radioApp);
        // Any other status skips building the client, so the update methods stay no-ops for the
        // life of this service.
        if (isAvailable == ConnectionResult.SUCCESS)
        {
            if (mGoogleApiClient == null)
            {
                buildGoogleApiClient();
            }
        }
    }

    public void stopLocationUpdates()
    {
        // Updates can only be removed through a connected client, so after a disconnect or before
        // a connection this does nothing.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    public void startLocationUpdates()
    {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            // Without fine-location permission the request is skipped with no error, and no
            // background updates arrive.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, backgroundLocationRequest, this);
        }
    }

    protected synchronized void buildGoogleApiClient()
    {
        Log.i(RadioAppMainApplication.class.toString(), "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // The request must exist before connect(), because onConnected calls startLocationUpdates,
        // which passes backgroundLocationRequest to the fused API.
        createBackgroundLocationRequest();
        mGoogleApiClient.connect();
    }

    private void createBackgroundLocationRequest()
    {
        backgroundLocationRequest = new LocationRequest();
        // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes; with the fastest interval set to the
        // same value, updates arrive no more often than every 30 minutes.
        backgroundLocationRequest.setInterval(1000 * 60 * 30);
        backgroundLocationRequest.setFastestInterval(1000 * 60 * 30);
        backgroundLocationRequest.setInterval(1000 * 60 * 30);
        backgroundLocationRequest.setFastestInterval(1000 * 60 * 30);
        backgroundLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    public void createManualLocationRequest()
    {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(radioApp);
        if (isAvailable == ConnectionResult.SUCCESS)
        {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            {
                LocationRequest manualLocationRequest = new LocationRequest();
                // One update with a 30000 ms (30 s) expiry: the request is dropped if no fix
                // arrives in time, and it ends after the first fix.
                manualLocationRequest.setInterval(1000);
                manualLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                manualLocationRequest.setNumUpdates(1);
                manualLocationRequest.setExpirationDuration(30000);
                // Manual fixes go to locationListener directly, not through this service's
                // onLocationChanged.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, manualLocationRequest, locationListener);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removing updates needs the client still connected, so this runs before disconnect().
        stopLocationUpdates();
        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    public IBinder onBind(Intent arg0)
    {
        return myBinder;
    }

    @Override
    public void onConnected(Bundle arg0)
    {
        // The last known location is pushed only while the app has none yet. getLastLocation may
        // return null, and that null is passed on as is. The push is skipped while
        // locationListener is not set.
        if (radioApp.currentLocation == null && locationListener != null)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                locationListener.onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
        }
        // Background updates begin only once the client is connected.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        Log.i(RadioAppMainApplication.class.toString(), "Connection suspended");
        // Reconnecting leads to onConnected again, which repeats the last-location push if the app
        // still has no location and requests the updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Forward the new location to the listener
        if (locationListener != null) locationListener.onLocationChanged(location);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        // The failure is only logged; the client stays disconnected, so no updates start until the
        // service is started again after being destroyed.
        Log.i(RadioAppMainApplication.class.toString(), "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    public class SMLocationServiceBinder extends Binder
    {
        /**
         * Returns this service instance, so a bound client can call setLocationListener and
         * createManualLocationRequest on it.
         */
        public LocationService getService()
        {
            return LocationService.this;
        }
    }
}
