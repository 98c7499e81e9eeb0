package au.com.melmeren.point.net.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;

import au.com.melmeren.point.net.engine.location.LocationProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Job service that starts the engine and location updates for job id 786 and tears them down in
 * onStopJob. In background mode it also schedules an alarm to start again.
 */
public final class BDJobRegistryService extends JobService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient apiClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest locationRequest;

    private LocationProvider locationProvider;



    LocationManager locationManager;

    boolean backgroundMode;

    private boolean receiversRegistered;
    /**
     * Receivers are registered only while the engine runs, and on the application context. Each
     * one has its own try, so a failure with the battery receiver does not skip the network
     * receiver.
     */
    private void registerReceivers(Context context){
        if (PointLocationManager.isRunning) {
            receiversRegistered = true;
            // register for battery changes
            try {
                getApplicationContext().registerReceiver(PointService.getInstance(context).getBatteryReceiver()
                        , new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            } catch (Exception e) {
                /* Do nothing */
            }

            // register for network changes
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getApplicationContext().registerReceiver(JobTasks.getInstance(context).getNetworkReceiver(), intentFilter);
            } catch (Exception e) {
                /* Do nothing */
            }
        }
    }
    /**
     * The time value is a delay in milliseconds from now on the elapsed-realtime clock, and the
     * alarm wakes the device. For example, 10000 fires ten seconds after the call.
     */
    private void scheduleAlarm(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        assert alarmManager != null;
        Intent intent = new Intent(context, BDJobBroadcastReceiver.class);
        intent.setAction("START");
        intent.putExtra("background_mode", backgroundMode);
        // Request code 786 matches the job id checked in onStartJob.
        int requestCode = 786;
        intent.putExtra("requestCode", requestCode);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode,
                intent, 0);
        int currentApiVersion = Build.VERSION.SDK_INT;
        // API 23+ uses the variant that also fires in Doze. API 19-22 needs setExact to stay
        // exact. Below 19, set is already exact.
        if (currentApiVersion >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP
                    , SystemClock.elapsedRealtime() + time
                    , alarmIntent);

        } else if (currentApiVersion >= 19) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP
                    , SystemClock.elapsedRealtime() + time
                    , alarmIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP
                    , SystemClock.elapsedRealtime() + time
                    , alarmIntent);
        }

    }
    /**
     * Each receiver is removed from both the application context and this service's context, each
     * in its own try. Unregistering a receiver a context does not hold throws, and that must not
     * stop the remaining calls.
     */
    private void unregisterReceivers(Context context) {
		/* Unregister receivers */
        if (receiversRegistered) {
            receiversRegistered = false;
            BroadcastReceiver batteryReceiver = PointService.getInstance(context).getBatteryReceiver();
            JobTasks.NetworkStatusReceiver networkStatusReceiver = JobTasks.getInstance(context).getNetworkReceiver();

            if (batteryReceiver != null) {
                try{
                    getApplicationContext().unregisterReceiver(batteryReceiver);
                }catch (Exception ex){

                }
                try{
                    unregisterReceiver(batteryReceiver);
                }catch (Exception ex){

                }
            }

            if (networkStatusReceiver != null) {
                try{
                    getApplicationContext().unregisterReceiver(networkStatusReceiver);
                }catch (Exception ex){

                }
                try{
                    unregisterReceiver(networkStatusReceiver);
                }catch (Exception ex){

                }

            }
        }

    }
    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    private void connectApiClient() {
        // At most one client is built per service instance, and createLocationRequest runs only
        // along with this first connect.
        if( apiClient != null ){
            return;
        }
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous. locationRequest is built right after it and must exist before
        // onConnected calls startLocationUpdates.
        apiClient.connect();
        createLocationRequest();
    }

    /**
     * Sets up the location request for high accuracy updates every second.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval((long) 1000);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval((long) 500);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Set the max wait time
        locationRequest.setMaxWaitTime(3000l);

    }

    /**
     * Creates the pending intent that delivers location updates to LocationUpdatesReceiver.
     */
    private PendingIntent createUpdatesIntent() {
        Intent intent = new Intent(this, LocationUpdatesReceiver.class);
        intent.setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES");
        // The intent is rebuilt with the same component, action and request code 0 each time. That
        // lets the PendingIntent built in stopLocationUpdates match the one used to request
        // updates.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes location updates.
     */
    public void stopLocationUpdates() {
        DebugLogger.log("-- Removing location updates", getApplicationContext(), true, true);
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Removes the updates registered through the matching PendingIntent built in
        // createUpdatesIntent.
        fusedLocationProviderClient.removeLocationUpdates(createUpdatesIntent());
    }

    /**
     * Requests location updates using the createUpdatesIntent() intent.
     */
    public void startLocationUpdates() {
        // Throws SecurityException without location permission. The trace is printed and no
        // updates are requested.
        try {
            DebugLogger.log("-- Starting location updates", getApplicationContext(), true, true);
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, createUpdatesIntent());

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle bundle) {
        DebugLogger.log("-- GoogleApiClient connected", this, true, true);
        // Fused updates start only after the client connects, not in onStartJob.
        startLocationUpdates();
    }
    /**
     * Runs when a GoogleApiClient object fails to connect.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        DebugLogger.log("-- GoogleApiClient onConnectionFailed", this, true, true);

    }
    @Override
    public void onConnectionSuspended(int cause) {
        DebugLogger.log("-- GoogleApiClient onConnectionSuspended", this, true, true);

    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        /* Do nothing */
    }
    @Override
    public void onProviderEnabled(String provider) {
        /* Do nothing */
    }
    @Override
    public void onProviderDisabled(String provider) {
        /* Do nothing */
    }
    @Override
    public void onLocationChanged(Location location) {
        // Locations reach PointService only while the engine runs. Otherwise this listener is
        // removed from the platform manager.
        if(PointLocationManager.isRunning){
            // route the info in the engine for further processing
            PointService.getInstance(getApplicationContext()).onLocationChanged(location);
        }else if (null != locationManager){
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Only job id 786 does the full start. Any other id just connects the API client and
        // reports ongoing work.
        int id = params.getJobId();
        DebugLogger.log("-- onStartJob()", this, true, true);
        // Kept in a field because onStopJob decides whether to schedule the restart alarm from it.
        // A missing extra reads as false.
        backgroundMode = params.getExtras().getBoolean("restartMode");
        connectApiClient();
        if(id == 786 ){
            registerReceivers(getApplicationContext());
            Intent serviceIntent = new Intent(this, BlueDotPointJobService.class);
            serviceIntent.putExtra("background_mode",
                    params.getExtras().getBoolean("restartMode"));
            serviceIntent.setAction("START");
            BlueDotPointJobService.enqueueWork(getApplicationContext(), serviceIntent);
            DebugLogger.log("-- BlueDotPointService work enqueued", this, true, true);
            // The configuration picks either the platform LocationManager or the LocationProvider
            // as the location source.
            if(!ApiConfigProvider.Companion.getInstance(getApplicationContext()).useLocationProvider()){
                locationManager = (LocationManager) getApplicationContext()
                        .getSystemService(LOCATION_SERVICE);
            }else{
                locationProvider = LocationProvider.create(getApplicationContext(), this);
                locationProvider.configure(ApiConfigProvider.Companion.getInstance(getApplicationContext())
                        .getLocationProviderConfig());
            }
            if (null != locationManager) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
                criteria.setBearingRequired(true);
                criteria.setSpeedRequired(true);
                criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

                // Check for the location permissions
                try {
                    // At least one of fine or coarse permission is required. With neither, the
                    // receivers, updates and API client are released and the job reports no
                    // further work; the START work is already enqueued by then.
                    if (ActivityCompat.checkSelfPermission(this
                            , android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this
                            , android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        unregisterReceivers(getApplicationContext());
                        stopLocationUpdates();
                        apiClient.disconnect();
                        return false;
                    }
                    /*
                     * Request location updates every 10 seconds
					 * or every 20 meters.
					 */
                    locationManager.requestLocationUpdates(10000L, 20.0F, criteria, this, getMainLooper());
                } catch (Exception ex) {
    				/* Do nothing */
                }
            }else{
                if(null != locationProvider){
                    locationProvider.requestLocationUpdates(LocationManager.GPS_PROVIDER);
                }
            }

        }
        // true means work continues in the background, so the job stays active until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // apiClient is never null here because onStartJob always calls connectApiClient before
        // returning.
        unregisterReceivers(getApplicationContext());
        stopLocationUpdates();
        apiClient.disconnect();
        // The provider's updates also reach this listener through the platform manager.
        LocationManager platformManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        if (null != platformManager) {
            platformManager.removeUpdates(this);
        }
        // The restart alarm is set only in background mode while the engine still runs. It fires
        // START at BDJobBroadcastReceiver 10 seconds later.
        if( backgroundMode ){
            if( PointLocationManager.isRunning ){
                scheduleAlarm(getApplicationContext(), 10000L);
            }
        }
        DebugLogger.log("-- onStopJob()", this, true, true);
        // true asks the scheduler to reschedule this job.
        return true;
    }

}
