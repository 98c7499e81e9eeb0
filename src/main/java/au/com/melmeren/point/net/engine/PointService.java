/*
 * Runs the process-wide location engine. It requests platform location updates at high, balanced
 * or low accuracy, checks each fix for order and accuracy, and hands accepted fixes to registered
 * LocationCallbacks. From the smoothed speed and the reported accuracy it decides when to drop
 * active requests and wait on an exact alarm or on the motion detector. Location requests, the
 * motion detector, wake-up alarms and the BLE beacon service all share state here
 * (locationTracking, motionTimerActive, motionTimeoutMs and the tracker mode). So every start path
 * first calls stopLocationTracking, then sets the mode and its start time, then re-arms the motion
 * alarm and detector. The configured use case ("Automotive", "Retail", or "Default" when unset)
 * chooses which request path and listener each step uses.
 */
package au.com.melmeren.point.net.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.melmeren.application.model.indoor.Beacon;
import au.com.melmeren.application.model.indoor.BeaconSensorReading;
import au.com.melmeren.point.LocationServiceNotEnabledError;
import au.com.melmeren.point.beacon.BeaconListener;
import au.com.melmeren.point.beacon.BlueDotBLEService;
import au.com.melmeren.point.net.engine.s0.LocationSink;
import au.com.melmeren.point.net.engine.s0.LocationSinkImpl;
import au.com.melmeren.point.net.engine.s0.LocationType;
import au.com.melmeren.point.net.engine.s0.TrackedLocation;
import au.com.melmeren.point.net.engine.logging.LocationJson;
import au.com.melmeren.point.net.engine.logging.LogDispatcher;
import au.com.melmeren.point.net.engine.logging.LogEntry;
import au.com.melmeren.point.net.engine.logging.LogEntryFactory;
import au.com.melmeren.point.net.engine.logging.LogInfoType;
import au.com.melmeren.point.net.engine.logging.LogLevel;
import au.com.melmeren.point.net.engine.u0.FallbackLocationProvider;
import au.com.melmeren.point.net.engine.u0.LocationSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Singleton that drives location updates, motion detection and beacon discovery for the SDK.
 */
final class PointService implements LocationListener, MotionListener, BeaconListener, LocationServiceListener {

    /**
     * Created lazily by getInstance and set back to null by shutdown, so the next getInstance
     * after a shutdown builds a new object.
     */
    private static PointService instance;
    /**
     * Null when settings select the fallback provider; every request path checks this first and
     * otherwise routes to fallbackProvider.
     */
    private LocationManager locationManager;
    private FallbackLocationProvider fallbackProvider;
    private Context appContext;
    private ModeTracker modeTracker;
    private MotionDetector motionDetector;
    private DiscoveryListener discoveryListener;
    private BlueDotBLEService bleService;
    /**
     * Beacons that arrive before the BLE service is bound; the binding callback drains them into
     * the service and sets this back to null.
     */
    private ArrayList<Beacon> pendingBeacons;
    /**
     * A value of -1 means no motion has been seen since startDetectingMotion last armed the
     * detector; checkMotion treats that as a still device and stops tracking.
     */
    private long lastMotionTime = -1;
    /**
     * Fix time of the last fix passed on to callbacks. Each start method records it as the mode
     * start time, and timeSinceModeStart measures against it, so both sides use the fix clock
     * rather than wall-clock time.
     */
    private long lastLocationTime;
    private boolean motionDetecting;

    /**
     * True while an active, non-passive request is registered; onMotionDetected returns early
     * while it is set.
     */
    private boolean locationTracking = false;
    /**
     * Set after a repeat high-accuracy request in the Default use case so that later
     * startLocationUpdateHighAccuracy calls return at once. stopLocationTracking and
     * resetHighAccuracyState clear it.
     */
    private boolean updatesPaused = false;
    /**
     * Bounds for passive fixes: 0 up to the triggering GPS threshold plus 10, cast to long. For
     * example, a threshold of 20.5 gives 30. The config is read once when the object is built, so
     * later config changes don't move this bound.
     */
    AccuracyFilter gpsAccuracyFilter = AccuracyFilter.of(0L, (long) (getTriggeringGpsThreshold() + 10.0));
    /**
     * Bound used by the GPS and fused listeners, taken from the triggering Wi-Fi threshold and
     * truncated to a whole number when the object is built.
     */
    AccuracyFilter wifiAccuracyFilter = AccuracyFilter.of(0L, (long) getTriggeringWifiThreshold());
    /**
     * Rejected fixes seen by gpsListener since the last reset; removeLocationUpdates sets it to
     * zero.
     */
    private int gpsUpdateCounter = 0;
    private int fineUpdateCounter = 0;
    /**
     * Counts HIGH-mode fixes identical to the previous one. More than four, together with enough
     * time since the last HIGH update, suspends tracking.
     */
    private int stationaryCount = 0;

    /**
     * True while active tracking is paused and a location alarm is pending; onMotionDetected
     * ignores motion until motionTimeoutMs has passed since motionTimerStart.
     */
    private boolean motionTimerActive = false;
    /**
     * Length of the current pause, 10 s by default. checkMotion also uses it as the starvation
     * limit, and resumeLocationUpdates and onMotionDetected restore it to 10 000.
     */
    private long motionTimeoutMs = 10000L;
    private long motionTimerStart = -1;
    /**
     * Holds at most one entry, because each start method clears the map before putting the current
     * mode; stopLocationTracking empties it.
     */
    private Map<TrackingMode, Long> modeStartTimes = new HashMap<TrackingMode, Long>();
    /**
     * Fix time of the latest update per mode. Nothing here clears it, so checkMotion may compare
     * against a value from an earlier period in the same mode.
     */
    private Map<TrackingMode, Long> modeLastUpdates = new HashMap<TrackingMode, Long>();

    /**
     * Previous accepted fix. It is not updated for rejected or HighAccuracyBounce fixes, so
     * ordering and sameness checks run against the last fix that reached callbacks.
     */
    private Location lastLocation;
    private float currentSpeed;
    /**
     * Speed from the previous call, averaged with the new raw speed in onLocationChanged.
     */
    private float previousSpeed;

    private LocationSink locationSink;
    /**
     * Non-null only when LocationSource.isSupported(). Then onLocationChanged discards the fix it
     * is given and polls this source instead, and checkMotion returns at once.
     */
    private LocationSource locationSource = null;
    private LogDispatcher logDispatcher;

    /**
     * Set only when locationSource is created; elapsedSinceStart measures from it.
     */
    private long startTime;
    
    /**
     * Core pool of seven threads; in this class only shutdown touches it, to cancel and remove
     * scheduledTask.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(7);
    private RunnableScheduledFuture<?> scheduledTask;

    // Alarms
    private PendingIntent locationAlarm = null;
    /**
     * Built by setMotionAlarm; cancelMotionAlarm does nothing while it is null.
     */
    private PendingIntent motionAlarm = null;
    /**
     * Built by setGpsAlarm; cancelGpsAlarm does nothing while it is null.
     */
    private PendingIntent gpsAlarm = null;

    /**
     * Wall-clock start of the current high-accuracy window, or -1 when none.
     * resetHighAccuracyState sets it only when it is -1, and the "re-request high accuracy"
     * branches need more than 10 s since it. With -1, the difference equals the current time, so
     * that test passes.
     */
    private long highAccuracyStartTime = -1;


    /**
     * Receives fixes that other requesters cause on the passive provider. It forwards them only
     * when they pass gpsAccuracyFilter and PointLocationManager.isRunning is set.
     */
    LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            if (gpsAccuracyFilter.accept((long) location.getAccuracy()) && PointLocationManager.isRunning) {
                // Goes through getInstance rather than the enclosing object, so it reaches
                // whatever instance is current at call time.
                PointService.getInstance(appContext).onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Registered only by the automotive high-accuracy path. It forwards every fix while running,
     * with no accuracy filter.
     */
    LocationListener bestProviderListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            // Use the best provider for location updates
            if (PointLocationManager.isRunning) {
                PointService.getInstance(appContext).onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Listener for startLocationUpdateHighAccuracy. It forwards fixes and, on repeated poor
     * accuracy, switches to the best-provider automotive request.
     */
    LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

            // The conditional binds looser than &&. In Automotive only the running flag is
            // checked; in other use cases the fix must also pass wifiAccuracyFilter.
            if (getUseCaseType().equals("Automotive") ? PointLocationManager.isRunning : wifiAccuracyFilter.accept((long) location.getAccuracy()) && PointLocationManager.isRunning) {
                PointService.getInstance(appContext).onLocationChanged(location);
            }
            // Rejected fixes are counted even in Automotive, where they were still forwarded. The
            // counter is checked before it is incremented, so the seventh rejection (6 > 5)
            // triggers the switch. That switch calls stopLocationTracking, which zeroes the
            // counter, and the reset plus increment then leave it at 1.
            if (!wifiAccuracyFilter.accept((long) location.getAccuracy())) {
                DebugLogger.log("locationListenerFine gpsUpdateCounter: " + gpsUpdateCounter, appContext, true, true);
                if (gpsUpdateCounter > 5) {
                    startLocationUpdateHighAccuracyFusedAutomotive();
                    gpsUpdateCounter = 0;

                }
                gpsUpdateCounter++;
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Listener for the balanced request. After repeated poor accuracy it moves up to the
     * criteria-based high-accuracy request.
     */
    LocationListener fusedListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

            if (wifiAccuracyFilter.accept((long) location.getAccuracy()) && PointLocationManager.isRunning) {
                PointService.getInstance(appContext).onLocationChanged(location);
            }
            if (!wifiAccuracyFilter.accept((long) location.getAccuracy())) {
                DebugLogger.log("locationListenerFused fineUpdateCounter: " + fineUpdateCounter, appContext, true, true);
                // Incremented before the test, so the second rejected fix (2 > 1) escalates.
                // startLocationUpdateHighAccuracy returns without effect while updatesPaused is
                // set.
                fineUpdateCounter++;
                if(fineUpdateCounter > 1){
                    startLocationUpdateHighAccuracy();
                    fineUpdateCounter = 0;
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Binding callback for the BLE service. Once connected, the service reports beacon events back
     * to this object.
     */
    private ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            // The cast expects the binder from the BLE service; a different binder type would
            // throw ClassCastException here.
            BlueDotBLEService.BleBinder bleBinder = (BlueDotBLEService.BleBinder) binder;
            if (bleBinder != null) {
                bleService = bleBinder.getService();

                if (bleService != null) {
                    // register callback for discovery listener
                    bleService.setDiscoveryCallback(PointService.this);
                    // add pending beacons
                    if (pendingBeacons != null) {
                        for (Beacon beacon : pendingBeacons) {
                            bleService.addBeacon(beacon);
                        }
                        // Cleared so that later addBeacon calls go straight to the bound service.
                        pendingBeacons = null;
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // While disconnected, addBeacon queues beacons in pendingBeacons again until the next
            // connection.
            bleService = null;
        }
    };

    // private c'tor as part of Singleton pattern
    private PointService(Context context) {
        // Stored as given; because getInstance reuses the first instance, later callers' contexts
        // are not used.
        appContext = context;
        logDispatcher = LogDispatcher.getInstance(context);

        // Exactly one of locationManager and fallbackProvider is set here; usesFallbackProvider
        // and every request path branch on which one is non-null.
        if (!SettingsProvider.Companion.getInstance(context).useFallbackProvider()) {
            locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        } else {
            fallbackProvider = FallbackLocationProvider.create(appContext, this);
            fallbackProvider.start(SettingsProvider.Companion.getInstance(appContext).getFallbackConfig());
        }

        // startTime anchors the LocationSource timeline polled in onLocationChanged.
        if (LocationSource.isSupported()) {
            startTime = System.currentTimeMillis();
            locationSource = new LocationSource();
        }

        modeTracker = new ModeTracker();
        // NONE matches neither case in resumeLocationUpdates or onModeChanged, so nothing is
        // requested until a start method sets HIGH or LOW.
        modeTracker.setMode(TrackingMode.NONE);

        motionDetector = MotionDetector.getInstance(appContext);
        // Unregistering first avoids a double registration if the receiver is still registered;
        // the exception when it is not registered is ignored. Field initializers have already run,
        // so batteryReceiver is non-null here.
        try {
            appContext.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        appContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        locationSink = new LocationSinkImpl();

        // Passive listening starts at once, and only when the platform manager is in use.
        if (locationManager != null) {
            startPassiveUpdates();
        }
    }

    /**
     * Chooses by use case. Automotive drops passive updates and goes straight to high accuracy.
     * Default keeps passive updates and also goes to high accuracy. Any other value, such as
     * "Retail", keeps passive updates and requests balanced accuracy instead.
     */
    private void startLocationUpdateHighAccuracyFused() {

        boolean isAutomotive = getUseCaseType().equals("Automotive");
        boolean isDefault = getUseCaseType().equals("Default");

        if (isAutomotive) {
            removePassiveUpdates();
        } else {
            startPassiveUpdates();

            if (!isDefault) {
                startLocationUpdateBalanced();
                return;
            }
        }

        startLocationUpdateHighAccuracy();
    }

    /**
     * Clearing the flag lets startDetectingMotion arm the detector again.
     */
    private void stopMotionDetection() {
        DebugLogger.log("PS stopMotionDetection()", appContext, false, true);
        if (motionDetector != null)
            motionDetector.stop();

        motionDetecting = false;
    }

    private void stopMotionDetectionTimer() {
        DebugLogger.log("PS stopMotionDetectionTimer()", appContext, false, true);
        cancelMotionAlarm(appContext);
    }

    /**
     * Uses the elapsed-realtime clock with wake-up, so the alarm fires through sleep. API 23+ uses
     * setExactAndAllowWhileIdle to fire during Doze, API 19+ uses setExact, and older devices use
     * set. For example, triggerInMs 30000 fires 30 s after now on that clock.
     */
    private void setAlarm(long triggerInMs, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        int apiLevel = Build.VERSION.SDK_INT;

        if (apiLevel >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + triggerInMs, pendingIntent);
        } else if (apiLevel >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + triggerInMs, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + triggerInMs, pendingIntent);
        }
    }

    /**
     * The request code and extra are both ALARM_LOCATION. With flags 0, a repeat call yields a
     * matching PendingIntent, and AlarmManager replaces an alarm set with an equal PendingIntent,
     * so only the newest location alarm stays pending.
     */
    public void setLocationAlarm(Context context, long triggerInMs) {
        Intent intent = new Intent(context, BluedotLocationBroadcastReceiver.class);
        intent.putExtra("location_service_code", LocationServiceCodes.ALARM_LOCATION);
        locationAlarm = PendingIntent.getBroadcast(context, LocationServiceCodes.ALARM_LOCATION, intent, 0);
        DebugLogger.log("PointService: setAlarm " + triggerInMs, context, true, true);
        setAlarm(triggerInMs, locationAlarm);
    }

    /**
     * Cancels only the PendingIntent this instance built, and does nothing if setLocationAlarm
     * never ran.
     */
    public void cancelLocationAlarm(Context context) {
        if (locationAlarm != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            DebugLogger.log("PointService: cancelAlarm ", context, true, true);
            alarmManager.cancel(locationAlarm);
        }
    }

    /**
     * Decides one of three outcomes. If no update has arrived in the current mode for longer than
     * motionTimeoutMs, it logs starvation and restarts tracking. If no motion has been seen since
     * the detector was armed, it stops tracking and waits for motion. Otherwise it re-arms the
     * detector and the 30 s motion alarm and restarts tracking.
     */
    void checkMotion() {
        // Skipped whenever fixes come from the fallback provider or from a LocationSource.
        if (usesFallbackProvider()) {
            return;
        }
        DebugLogger.log("CheckMotionTask.run()", appContext, true, true);

        boolean reportStarved = false;
        // Example: the last LOW update was 12 s ago and motionTimeoutMs is 10 000, so 12 000 > 10
        // 000 marks the engine as starving.
        if (locationTracking && modeTracker.isMode(TrackingMode.LOW) && modeLastUpdates.containsKey(TrackingMode.LOW)) {
            long updateTime = System.currentTimeMillis() - modeLastUpdates.get(TrackingMode.LOW);
            if (updateTime > motionTimeoutMs) {
                reportStarved = true;
            }
        } else if (locationTracking && modeTracker.isMode(TrackingMode.HIGH) && modeLastUpdates.containsKey(TrackingMode.HIGH)) {

            long updateTime = System.currentTimeMillis() - modeLastUpdates.get(TrackingMode.HIGH);
            if (updateTime > motionTimeoutMs) {
                reportStarved = true;
            }
        }

        if (reportStarved) {
            DebugLogger.log("CheckMotionTask.run(): starving", appContext, true, true);

            try{

                if (logDispatcher.isEnabled(LogLevel.log)) {
                    LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Starving for Location", null, "PointService.CheckMotionTask", null, "run()", 466));
                    logDispatcher.dispatch(logEntry);
                }
            }catch(Exception e){

            }
        } else if (lastMotionTime < 0) {
            // With no motion seen, tracking stops fully and, when connected, beacon discovery
            // pauses until onMotionDetected resumes it.
            DebugLogger.log("SDK_Mode_NoMotion", appContext, true, true);
            try {

                if (logDispatcher.isEnabled(LogLevel.noMotion)) {
                    LogEntry logEntry = new LogEntry(LogLevel.noMotion, null);
                    logDispatcher.dispatch(logEntry);
                }
            } catch (Exception e) {

            }
            // stopLocationTracking also stops the detector and cancels the motion alarm, so both
            // are armed again afterwards; the device then waits for movement with no active
            // request.
            stopLocationTracking();
            if (ConnectivityMonitor.getInstance(appContext).isConnected()) {
                stopDiscovery();
            }
            startDetectingMotion();
            startMotionTimer(30 * 1000);    // 30 seconds
            return;
        } else {
            // onMotionDetected stopped the detector, so arming it again resets lastMotionTime to
            // -1; the next check needs fresh motion.
            startDetectingMotion();
            startMotionTimer(30 * 1000);
        }

        // Reached both on starvation and when motion was seen; the path depends on the use case.
        startLocationUpdateHighAccuracyFused();
    }

    @Override
    public void onMotionDetected(double confidence) {

        // Called by the motion detector with its confidence, shown to two decimals in the debug
        // line.
        DebugLogger.log("PS onMotionDetected() aM=" + String.format("%.2f", confidence), appContext, true, true);
        // The detector stops at the first detection; checkMotion or a start method arms it again.
        stopMotionDetection();

        if (ConnectivityMonitor.getInstance(appContext).isConnected()) {
            resumeDiscovery();
        }

        // Motion is ignored while a pause timer runs and less than motionTimeoutMs has passed. For
        // example, a pause started 20 s ago with a 30 000 ms timeout gives 20 000 < 30 000, so
        // lastMotionTime stays unchanged and nothing restarts.
        if ((motionTimerActive && System.currentTimeMillis() - motionTimerStart >= motionTimeoutMs)
                || !motionTimerActive) {

            lastMotionTime = System.currentTimeMillis();
            if (locationTracking) {
                // Returns before resumeLocationUpdates, leaving the timer fields as they are.
                return;  // already updating
            } else if (motionTimerActive) {
                // Ending the pause here restores the default 10 s timeout before resuming.
                motionTimeoutMs = 10000L;
                motionTimerStart = -1;
                motionTimerActive = false;
            }

            resumeLocationUpdates();
        }
    }

    /**
     * Removes the four active listeners (this object, fused, best-provider and GPS) but not the
     * passive one. Counters and flags are reset only when the platform manager exists.
     */
    private void removeLocationUpdates() {

        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(fusedListener);
            locationManager.removeUpdates(bestProviderListener);
            locationManager.removeUpdates(gpsListener);
            gpsUpdateCounter = 0;
            fineUpdateCounter = 0;
            locationTracking = false;
            updatesPaused = false;
        }
    }

    /**
     * Does nothing when the detector is unavailable or already running. Otherwise it resets
     * lastMotionTime to -1, so checkMotion sees no motion unless onMotionDetected fires after this
     * call.
     */
    private void startDetectingMotion() {

        if (motionDetector.isAvailable() && !motionDetecting) {
            DebugLogger.log("PS startDetectingMotion()", appContext, false, true);
            try {

                if (logDispatcher.isEnabled(LogLevel.log)) {
                    LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Start detecting for motion", null, "PointService", null, "startDetectingMotion()", 360));
                    logDispatcher.dispatch(logEntry);
                }
            } catch (Exception e) {

            }

            if (motionDetector != null) {
                lastMotionTime = -1;
                motionDetector.start(this);
                motionDetecting = true;
            }
        }
    }

    /**
     * Unsynchronized lazy creation; the context matters only on the first call, or on the first
     * call after shutdown.
     */
    protected static PointService getInstance(Context cntx) {
        if (instance == null)
            instance = new PointService(cntx);
        return instance;
    }

    /**
     * Binds through the stored application context, only on API 18 or later and only while no
     * service is connected; BIND_AUTO_CREATE starts the service if needed.
     */
    void bindBleService(Context cntx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bleService == null) {
            appContext.bindService(new Intent(appContext, BlueDotBLEService.class), bleConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Stops active tracking, drops the passive listener, pauses discovery when connected, unbinds
     * BLE, cancels the scheduled task, unregisters the battery receiver and then clears the
     * singleton. Unbind and unregister failures are ignored.
     */
    protected void shutdown() {
        stopLocationTracking();
        if (locationManager != null) {
            locationManager.removeUpdates(passiveListener);
        }
        if (ConnectivityMonitor.getInstance(appContext).isConnected()) {
            stopDiscovery();
        }
        try {
            appContext.unbindService(bleConnection);
        } catch (Exception e) {
        }

        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            executor.remove(scheduledTask);
            scheduledTask = null;
        }

        try {
            appContext.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        instance = null;
    }

    /**
     * Detected beacons are added only while the connectivity monitor reports a connection.
     */
    @Override
    public void onBeaconDetected(Beacon beacon) {
        if (ConnectivityMonitor.getInstance(appContext).isConnected()) {
            addBeacon(beacon);
        }
    }

    /**
     * Before the service is bound, beacons queue in pendingBeacons. After adding to a bound
     * service, a set discovery listener is resumed.
     */
    void addBeacon(Beacon beacon) {

        if (bleService != null) {
            bleService.addBeacon(beacon);
            if (discoveryListener != null) {
                // Discover if needed
                discoveryListener.resume();
            }
        } else {
            if (pendingBeacons == null) {
                pendingBeacons = new ArrayList<>();
            }
            pendingBeacons.add(beacon);
        }
    }

    /**
     * Does nothing until the BLE service is bound.
     */
    void resumeDiscovery() {

        if (bleService != null) {
            bleService.resumeDiscovery();
            if (discoveryListener != null) {
                discoveryListener.resume();
            }
        }
    }

    /**
     * Does nothing until the BLE service is bound; a set discovery listener is paused alongside
     * the service.
     */
    void stopDiscovery() {

        if (bleService != null) {
            bleService.stopDiscovery();
            if (discoveryListener != null) {
                discoveryListener.pause();
            }
        }
    }

    /**
     * Changes to the current mode are ignored, as is any change less than 5 s after the mode's
     * recorded start. timeSinceModeStart gives -1 when no start is recorded, which is also below
     * 5000. For example, a start fix time of 1000 and lastLocationTime 4000 give 3000, so the
     * change is ignored.
     */
    @Override
    public void onModeChanged(TrackingMode mode) {
        if (mode.equals(modeTracker.getMode())) {
            return;
        }

        if (timeSinceModeStart() < 5000) {
            return;
        }


        boolean isAutomotive = getUseCaseType().equals("Automotive");
        boolean isDefault = getUseCaseType().equals("Default");

        // HIGH requests high accuracy for Automotive and Default and balanced accuracy otherwise,
        // both with passive updates; LOW requests low accuracy; NONE matches no case and changes
        // nothing.
        switch (mode) {
            case HIGH:

                if (isAutomotive || isDefault) {
                    startPassiveUpdates();
                    startLocationUpdateHighAccuracy();
                    break;
                }

                startPassiveUpdates();
                startLocationUpdateBalanced();
                break;
            case LOW:
                startLocationUpdateLowAccuracy();
                break;
        }
    }

    @Override
    public void onSensorReadings(Collection<BeaconSensorReading> readings, Location location) {
        CopyOnWriteArrayList<BeaconListener> listeners = ConnectivityMonitor.getInstance(appContext).getBeaconListeners();
        if (location == null && locationManager != null) {
            try {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (SecurityException e) {
            }
        }
        for (BeaconListener listener : listeners) {
            listener.onSensorReadings(readings, location);
        }
    }

    @Override
    public void onSensorReadingsChanged(Collection<BeaconSensorReading> readings, Location location) {
        CopyOnWriteArrayList<BeaconListener> listeners = ConnectivityMonitor.getInstance(appContext).getBeaconListeners();
        if (location == null && locationManager != null) {
            try {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            } catch (SecurityException e) {
            }
        }
        if (location != null) {
            for (BeaconListener listener : listeners) {
                listener.onSensorReadingsChanged(readings, location);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        if (locationSource != null) {
            // With a LocationSource, the incoming fix is discarded and the source is polled by
            // milliseconds since startTime; a null result ends the call.
            location = (Location) locationSource.poll(elapsedSinceStart());  // ignore passed location
        }

        if (location == null) {

            return;
        }

        // Rejects a fix older than the previous one, or one with the same time, coordinates and
        // accuracy. Only reached with a non-null lastLocation, as isSameLocation requires.
        if (lastLocation != null && (lastLocation.getTime() > location.getTime()
                || (lastLocation.getTime() == location.getTime() && isSameLocation(location)))) {
            DebugLogger.log("SDK received erroneous location update", appContext, true, true);
            return;
        }

        boolean isRetail = getUseCaseType().equals("Retail");
        boolean isDefault = getUseCaseType().equals("Default");
        boolean isAutomotive = getUseCaseType().equals("Automotive");

        if (lastLocation != null) {
            if (modeTracker.isMode(TrackingMode.HIGH) && (isRetail || isDefault)) {

                // While a pause timer is active, any fix that still arrives removes active and
                // passive listeners again.
                if (motionTimerActive) {
                    removeLocationUpdates();
                    removePassiveUpdates();
                }

                if (isSameLocation(location) && !motionTimerActive) {
                    long timeDifference;

                    if (modeLastUpdates.containsKey(TrackingMode.HIGH)) {
                        timeDifference = System.currentTimeMillis() - modeLastUpdates.get(TrackingMode.HIGH);
                    } else {
                        // 10 000 equals the default motionTimeoutMs, and the test below is strict,
                        // so with no recorded HIGH update it fails at the default timeout.
                        timeDifference = 10000;
                    }

                    stationaryCount++;
                    // Example: the fifth identical fix (5 > 4), with the last HIGH update 12 s ago
                    // and a 10 s timeout, stops tracking and waits for motion. This check runs
                    // before modeLastUpdates is refreshed below.
                    if (timeDifference > motionTimeoutMs && stationaryCount > 4) {
                        stopLocationTracking();
                        removePassiveUpdates();
                        startMotionTimer(30 * 1000);    // 30 seconds
                        startDetectingMotion();
                        stationaryCount = 0;
                    }
                }
            }
        }

        // Recorded before the bounce check, so fixes withheld from callbacks still count as
        // updates for checkMotion's starvation test.
        modeLastUpdates.put(modeTracker.getMode(), location.getTime());

        TrackedLocation trackedLocation = new TrackedLocation(location);

        // Only HIGH-mode fixes go to the sink, and only when the config enables filtering.
        if (isFilteringEnabled() && modeTracker.isMode(TrackingMode.HIGH)) {
            locationSink.store(trackedLocation);
        }

        // Comma-separated debug line: latitude and longitude to seven decimals, accuracy,
        // provider, mode, label, speed and bearing, with empty fields when absent.
        String info = String.format("%.7f,%.7f,%.3f,", location.getLatitude(), location.getLongitude(),
                location.getAccuracy())
                + location.getProvider() + "," + modeTracker.getMode() + ", "
                + (trackedLocation.getLabel() == null ? "" : trackedLocation.getLabel()) + ","
                + (location.hasSpeed() ? String.format("%.2f", location.getSpeed()) : "") + ","
                + (location.hasBearing() ? String.format("%.2f", location.getBearing()) : "");

        DebugLogger.log("SDK_Location_Update," + info, appContext, true, true);

        // Vertical accuracy exists only on API 26 or later and is sent as 0 otherwise.
        double verticalAccuracy = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            verticalAccuracy = location.getVerticalAccuracyMeters();
        }
        try {

            if (logDispatcher.isEnabled(LogLevel.location) && location != null) {
                JSONObject json = LocationJson.create(location.getLatitude(), location.getLongitude(), location.getSpeed(), location.getAccuracy(), location.getAltitude(), verticalAccuracy);
                LogEntry logEntry = new LogEntry(LogLevel.location, LogEntryFactory.create(location.getProvider(), "", null, json));
                logDispatcher.dispatch(logEntry);
            }
        } catch (Exception e) {

        }

        // HighAccuracyBounce locations are not passed on to listeners
        if (trackedLocation.getType() == LocationType.HighAccuracyBounce) {
            // Bounce fixes have already updated modeLastUpdates and the logs, but they don't reach
            // history or callbacks and don't replace lastLocation or lastLocationTime.
            return;
        }
        lastLocationTime = location.getTime();

        CopyOnWriteArrayList<LocationCallback> callbacks = ConnectivityMonitor.getInstance(appContext).getLocationCallbacks();

        // History is updated before callbacks run, so a callback reading history already sees this
        // fix.
        LocationHistory.getInstance().record(location);

        for (LocationCallback listener : callbacks) {
            listener.onLocationChanged(location);
        }

        // A value of -1 selects separate branches below, each with a fixed pause length.
        double latestAccuracy = SyncTasks.getInstance(appContext).getAccuracy();

        // Speed-driven pausing applies only to Retail and Default, and only while no pause is
        // running; lastLocation is non-null here, so calculateSpeed returns a result.
        if (lastLocation != null && (isRetail || isDefault) && !motionTimerActive) {

            currentSpeed = calculateSpeed(lastLocation, location).getSpeed();

            // NaN, negative or above 50 m/s counts as 0, and the result is averaged with the
            // previous speed. For example, previous 2.0 and new 4.0 give 3.0.
            if (Float.isNaN(currentSpeed) || currentSpeed > 50.0f || currentSpeed < 0.0f) {

                currentSpeed = 0;
            }

            currentSpeed = ((previousSpeed + currentSpeed) / 2);

            // Overwrites the speed on the same Location object that callbacks have already
            // received.
            location.setSpeed(currentSpeed);
            // Moved but with an averaged speed of 0.05 m/s or less: in HIGH mode, stop and wait
            // for motion on the 30 s motion alarm.
            if (!isSameLocation(location) && (location.getSpeed() <= 0.05 || Float.isNaN(location.getSpeed()))) {
                if (modeTracker.isMode(TrackingMode.HIGH)) {
                    stopLocationTracking();
                    removePassiveUpdates();
                    startMotionTimer(30 * 1000);    // 30 seconds
                    startDetectingMotion();
                }
            } else if (location.getSpeed() < 3.0) {
                // Speeds below 3 m/s, including a repeated position at low speed.
                if (modeTracker.isMode(TrackingMode.HIGH)) {

                    // With accuracy -1, the pause is a fixed 30 s on the location alarm.
                    if (latestAccuracy == -1) {
                        stopLocationTracking();
                        removePassiveUpdates();
                        motionTimerActive = true;
                        motionTimeoutMs = 30 * 1000;
                        motionTimerStart = System.currentTimeMillis();
                        setLocationAlarm(motionTimeoutMs);
                    } else if (latestAccuracy < getTriggeringGpsThreshold() && isDefault &&
                            (System.currentTimeMillis() - highAccuracyStartTime > 10000)) {

                        // Default use case, accuracy better than the triggering threshold, and the
                        // window more than 10 s old. The request resets the window and clears
                        // updatesPaused through stopLocationTracking, and the next two lines set
                        // the flag again and clear the window start.
                        startLocationUpdateHighAccuracy();
                        updatesPaused = true;
                        highAccuracyStartTime = -1;
                    } else {
                        stopLocationTracking();
                        removePassiveUpdates();
                        motionTimerActive = true;
                        // The pause grows with accuracy: accuracy/2 seconds plus 5 s, capped at 60
                        // s. For example, 40 m gives 20 000 + 5 000 = 25 000 ms, and 200 m gives
                        // 105 000, capped to 60 000.
                        motionTimeoutMs = Math.min((long) (latestAccuracy / 2.0 * 1000.0) + 5000L, 60 * 1000);
                        motionTimerStart = System.currentTimeMillis();
                        setLocationAlarm(motionTimeoutMs);
                    }
                } else {
                    // LOW mode at low speed: -1 pauses 120 s, accuracy worse than the tracking-on
                    // threshold pauses 100 s, and otherwise tracking continues.
                    if (latestAccuracy == -1) {
                        stopLocationTracking();
                        removePassiveUpdates();
                        motionTimerActive = true;
                        motionTimeoutMs = 120 * 1000;
                        motionTimerStart = System.currentTimeMillis();
                        setLocationAlarm(motionTimeoutMs);
                    } else if (latestAccuracy > getTrackingOnGpsThreshold()) {
                        stopLocationTracking();
                        removePassiveUpdates();
                        motionTimerActive = true;
                        motionTimeoutMs = 100 * 1000;
                        motionTimerStart = System.currentTimeMillis();
                        setLocationAlarm(motionTimeoutMs);
                    }
                }
            } else {
                // Speeds of 3 m/s or more reach here, so the divisions by currentSpeed below never
                // divide by zero.
                if (modeTracker.isMode(TrackingMode.HIGH)) {
                    if (latestAccuracy != -1) {
                        // Compares against the tracking-on threshold, not the triggering threshold
                        // used at lower speeds. It saves speed and location before returning,
                        // because the common tail below is skipped.
                        if (latestAccuracy < getTrackingOnGpsThreshold() && isDefault &&
                                (System.currentTimeMillis() - highAccuracyStartTime > 10000)) {

                            startLocationUpdateHighAccuracy();
                            highAccuracyStartTime = -1;
                            previousSpeed = currentSpeed;
                            lastLocation = location;
                            return;
                        } else {
                            stopLocationTracking();
                            removePassiveUpdates();
                            motionTimerActive = true;
                            // Pause equals the time to cross the accuracy radius at the current
                            // speed, capped at 10 s. For example, 40 m at 8 m/s gives 5 000 ms,
                            // and 200 m at 4 m/s gives 50 000, capped to 10 000.
                            motionTimeoutMs = Math.min((long) (latestAccuracy / currentSpeed * 1000.0), 10 * 1000);
                            motionTimerStart = System.currentTimeMillis();
                            setLocationAlarm(motionTimeoutMs);
                        }
                    } else {
                        stopLocationTracking();
                        removePassiveUpdates();
                        motionTimerActive = true;
                        motionTimeoutMs = 60 * 1000;
                        motionTimerStart = System.currentTimeMillis();
                        setLocationAlarm(motionTimeoutMs);
                    }
                } else {
                    if (latestAccuracy == -1) {
                        stopLocationTracking();
                        removePassiveUpdates();
                        motionTimerActive = true;
                        motionTimeoutMs = 60 * 1000;
                        motionTimerStart = System.currentTimeMillis();
                        setLocationAlarm(motionTimeoutMs);
                    } else if (latestAccuracy > getTrackingOnGpsThreshold()) {
                        stopLocationTracking();
                        removePassiveUpdates();
                        motionTimerActive = true;
                        // Same crossing-time rule with a 60 s cap. For example, 300 m at 4 m/s
                        // gives 75 000, capped to 60 000.
                        motionTimeoutMs = Math.min((long) (latestAccuracy / currentSpeed * 1000.0), 60 * 1000);
                        motionTimerStart = System.currentTimeMillis();
                        setLocationAlarm(motionTimeoutMs);
                    }
                }
            }
        }

        // Kept for the next call's speed averaging and for its ordering and sameness checks.
        previousSpeed = currentSpeed;
        lastLocation = location;
    }

    /**
     * Speed is distance over the time between fixes, in m/s; a time gap below 1 ms becomes 1 ms.
     * For example, 10 m over 2000 ms gives 5 m/s. Accuracy is twice the sum of both accuracies, or
     * -1 if either fix lacks one. Returns null when either fix is null.
     */
    public synchronized SpeedResult calculateSpeed(Location l1, Location l2) {

        if(l1 == null || l2 == null){
            return null;
        }

        float accuracy = -1;

        long datapointAge = l2.getTime() - l1.getTime();
        if (datapointAge < 1) {
            datapointAge = 1;
        }

        float speed = l1.distanceTo(l2) * 1000f / datapointAge;

        if (l1.hasAccuracy() && l2.hasAccuracy()) {
            accuracy = (l1.getAccuracy() + l2.getAccuracy()) * 2.0f;
        }
        SpeedResult result = new SpeedResult(speed, accuracy);

        DebugLogger.log("PS getSpeed: " + result.getSpeed(), appContext, true, true);

        return result;
    }

    /**
     * Exact equality on accuracy, longitude and latitude; callers must make sure lastLocation is
     * non-null.
     */
    private boolean isSameLocation(Location location) {

        return (lastLocation.getAccuracy() == location.getAccuracy()
                && lastLocation.getLongitude() == location.getLongitude()
                && lastLocation.getLatitude() == location.getLatitude());
    }

    void setLocationAlarm(long triggerInMs) {
        setLocationAlarm(appContext, triggerInMs);
    }


    /**
     * Meaningful only when a LocationSource set startTime.
     */
    private long elapsedSinceStart() {
        return (System.currentTimeMillis() - startTime);
    }

    /**
     * Difference in fix time since the current mode's recorded start, or -1 when none is recorded.
     */
    private long timeSinceModeStart() {

        return modeStartTimes.containsKey(modeTracker.getMode())
                ? this.lastLocationTime - modeStartTimes.get(modeTracker.getMode())
                : -1;
    }

    public boolean isInMode(TrackingMode mode) {
        return modeTracker.isMode(mode);
    }

    /**
     * Returns -1 when no start is recorded for the mode; at most one mode has an entry at a time.
     */
    public long getModeStartTime(TrackingMode mode) {
        long startTime = modeStartTimes.containsKey(mode) ? modeStartTimes.get(mode) : -1;
        return startTime;
    }

    public BroadcastReceiver getBatteryReceiver() {
        return batteryReceiver;
    }

    /**
     * Inner, non-static class, so it logs through the enclosing instance's logDispatcher. It acts
     * only on API 23 or later, where PowerManager reports idle mode.
     */
    public class DeviceIdleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= 23) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                DebugLogger.log("onIdleModeChange, isDeviceIdleMode=" + powerManager.isDeviceIdleMode(),
                        context, true, true);
                try {

                    if (logDispatcher.isEnabled(LogLevel.log)) {
                        LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Device Idle Mode Changed, current mode: " + powerManager.isDeviceIdleMode(), null, "PointService.DeviceIdleReceiver", null, "onReceive()", 783));
                        logDispatcher.dispatch(logEntry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read from config on each call, so tracking decisions follow config changes, unlike the
     * filter bounds fixed when the object is built.
     */
    private double getTrackingOnGpsThreshold() {
        return ConnectivityMonitor.getInstance(appContext).getConfig().getTrackingOnGpsAccuracyThreshold();
    }

    private double getTriggeringGpsThreshold() {
        return ConnectivityMonitor.getInstance(appContext).getConfig().getTriggeringOnGpsAccuracyThreshold();
    }

    private double getTriggeringWifiThreshold() {
        return ConnectivityMonitor.getInstance(appContext).getConfig().getTriggeringOnWifiAccuracyThreshold();
    }

    /**
     * A null or empty config value is treated as "Default".
     */
    private String getUseCaseType() {
        String useCaseType = ConnectivityMonitor.getInstance(appContext).getConfig().getUseCaseType();
        String useCaseTypeVar = (useCaseType != null) ? (!useCaseType.isEmpty() ? useCaseType : "Default") : "Default";
        return useCaseTypeVar;
    }

    /**
     * Logs, then arms the motion alarm; each call replaces any pending motion alarm.
     */
    private void startMotionTimer(long delayMs) {
        DebugLogger.log("PS startMotionDetectionTimer()", appContext, false, true);
        setMotionAlarm(appContext, delayMs);
    }

    /**
     * Uses request code ALARM_MOTION, so its PendingIntent is distinct from the location alarm and
     * both can be pending at once.
     */
    public void setMotionAlarm(Context context, long triggerInMs) {
        Intent intent = new Intent(context, BluedotLocationBroadcastReceiver.class);
        intent.putExtra("location_service_code", LocationServiceCodes.ALARM_MOTION);
        motionAlarm = PendingIntent.getBroadcast(context, LocationServiceCodes.ALARM_MOTION, intent, 0);
        DebugLogger.log("PointService: setMotionAlarm " + triggerInMs, context, true, true);
        setAlarm(triggerInMs, motionAlarm);
    }

    public void cancelMotionAlarm(Context context) {
        if (motionAlarm != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            DebugLogger.log("PointService: cancelMotionAlarm ", context, true, true);
            alarmManager.cancel(motionAlarm);
        }
    }

    /**
     * Built from the same receiver, extra and request code as setLocationAlarm.
     */
    public void setGpsAlarm(Context context, long triggerInMs) {
        Intent intent = new Intent(context, BluedotLocationBroadcastReceiver.class);
        intent.putExtra("location_service_code", LocationServiceCodes.ALARM_LOCATION);
        gpsAlarm = PendingIntent.getBroadcast(context, LocationServiceCodes.ALARM_LOCATION, intent, 0);
        DebugLogger.log("PointService: setGPSAlarm " + triggerInMs, context, true, true);
        setAlarm(triggerInMs, gpsAlarm);
    }

    public void cancelGpsAlarm(Context context) {
        if (gpsAlarm != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            DebugLogger.log("PointService: cancelGPSAlarm ", context, true, true);
            alarmManager.cancel(gpsAlarm);
        }
    }

    /**
     * Read from config on each call.
     */
    private boolean isFilteringEnabled() {

        return ConnectivityMonitor.getInstance(appContext).getConfig().isFilteringEnabled();
    }

    /**
     * True when only the fallback provider exists, or when the platform manager and a
     * LocationSource both exist.
     */
    private boolean usesFallbackProvider() {

        return (locationManager == null && fallbackProvider != null) ||
                (locationManager != null && locationSource != null);
    }

    /**
     * Ends any pause and restarts requests for the current mode. HIGH follows the use-case path;
     * LOW adds passive and low-accuracy requests; NONE requests nothing.
     */
    void resumeLocationUpdates() {
        // If we are resuming, the timer should be inactive
        motionTimerActive = false;
        motionTimeoutMs = 10000L;

        switch (modeTracker.getMode()) {
            case HIGH:
                DebugLogger.log("PS resumeLocationUpdate High", appContext, true, true);
                startLocationUpdateHighAccuracyFused();
                break;
            case LOW:
                DebugLogger.log("PS resumeLocationUpdate Low", appContext, true, true);
                startPassiveUpdates();
                startLocationUpdateLowAccuracy();
                break;
        }
    }

    /**
     * Called from stopLocationTracking on every stop. It starts a new window only when none is
     * open, clears updatesPaused and cancels the GPS alarm.
     */
    void resetHighAccuracyState() {
        if (highAccuracyStartTime == -1) {
            highAccuracyStartTime = System.currentTimeMillis();
        }

        updatesPaused = false;
        cancelGpsAlarm(appContext);
    }

    /**
     * The GPS alarm fires 10 s from now.
     */
    void scheduleGpsAlarm() {
        setGpsAlarm(appContext, 10 * 1000);
    }

    /**
     * Automotive high-accuracy request. It uses the best enabled provider for fine accuracy with
     * speed and bearing, at a 1 s interval and 0 m distance, and falls back to the GPS provider.
     * When neither can be registered it broadcasts an error.
     */
    void startLocationUpdateHighAccuracyFusedAutomotive() {

        try {
            if (logDispatcher.isEnabled(LogLevel.log)) {
                LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Requesting HIGH Location Updates", null, "PointService", null, "startLocationUpdateHighAccuracy()", 291));
                logDispatcher.dispatch(logEntry);
            }
        } catch (Exception e) {

        }

        // Clears earlier requests, counters, alarms and the detector before registering new ones.
        stopLocationTracking();
        motionTimerActive = false;

        if (locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

            try {

                // getBestProvider may return null, and requestLocationUpdates then throws, which
                // leads into the GPS fallback.
                String provider = locationManager.getBestProvider(criteria, true);
                locationManager.requestLocationUpdates(provider, 1000, 0, bestProviderListener,
                        appContext.getMainLooper());

            } catch (Exception e1) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, bestProviderListener);
                    } catch (Exception e) {

                        BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                        broadcastError(error);

                    }
                } else {
                    BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                    broadcastError(error);

                }
            }
        } else if (fallbackProvider != null) {
            // With the fallback provider, it asks for the GPS provider instead.
            fallbackProvider.requestProvider(LocationManager.GPS_PROVIDER);
        }
        modeTracker.setMode(TrackingMode.HIGH);
        modeStartTimes.clear();
        // The mode start is the last fix time, the same clock timeSinceModeStart uses.
        modeStartTimes.put(TrackingMode.HIGH, lastLocationTime);
        locationTracking = true;

        // This path always arms the 10 s GPS alarm; the criteria-based path arms it only for
        // Retail and Default.
        scheduleGpsAlarm();
        startMotionTimer(30 * 1000);
        startDetectingMotion();
    }

    /**
     * Criteria-based high-accuracy request through gpsListener at a 1 s interval and 0 m distance,
     * falling back to the GPS provider. It returns at once while updatesPaused is set.
     */
    void startLocationUpdateHighAccuracy() {

        if (updatesPaused) {
            return;
        }

        boolean isRetail = getUseCaseType().equals("Retail");
        boolean isDefault = getUseCaseType().equals("Default");
        boolean isAutomotive = getUseCaseType().equals("Automotive");

        try {
            if (logDispatcher.isEnabled(LogLevel.log)) {
                LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Requesting HIGH Location Updates", null, "PointService", null, "startLocationUpdateHighAccuracy()", 291));
                logDispatcher.dispatch(logEntry);
            }
        } catch (Exception e) {

        }

        stopLocationTracking();
        motionTimerActive = false;

        if (locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

            try {
                locationManager.requestLocationUpdates(1000, 0, criteria, gpsListener,
                        appContext.getMainLooper());
            } catch (Exception e) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
                    } catch (Exception e1) {

                        BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                        broadcastError(error);

                    }
                } else {
                    BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                    broadcastError(error);

                }
            }
        } else if (fallbackProvider != null) {
            fallbackProvider.requestProvider(LocationManager.GPS_PROVIDER);
        }
        modeTracker.setMode(TrackingMode.HIGH);
        modeStartTimes.clear();
        modeStartTimes.put(TrackingMode.HIGH, lastLocationTime);
        locationTracking = true;

        // Only Retail and Default arm the GPS alarm here.
        if (isRetail || isDefault) {
            scheduleGpsAlarm();
        }

        startMotionTimer(30 * 1000);
        startDetectingMotion();
    }

    /**
     * Balanced request through fusedListener using medium-accuracy criteria at a 3 s interval. The
     * GPS fallback uses 1 s. It still sets the mode to HIGH.
     */
    void startLocationUpdateBalanced() {

        try {
            if (logDispatcher.isEnabled(LogLevel.log)) {
                LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Requesting HIGH Location Updates", null, "PointService", null, "startLocationUpdateHighAccuracy()", 291));
                logDispatcher.dispatch(logEntry);
            }
        } catch (Exception e) {
        }

        stopLocationTracking();
        motionTimerActive = false;

        if (locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);

            try {
                locationManager.requestLocationUpdates(3000, 0, criteria, fusedListener,
                        appContext.getMainLooper());
            } catch (Exception e) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, fusedListener);
                    } catch (Exception e1) {

                        BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                        broadcastError(error);

                    }
                } else {
                    BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                    broadcastError(error);

                }
            }
        } else if (fallbackProvider != null) {
            fallbackProvider.requestProvider(LocationManager.GPS_PROVIDER);
        }
        modeTracker.setMode(TrackingMode.HIGH);
        modeStartTimes.clear();
        modeStartTimes.put(TrackingMode.HIGH, lastLocationTime);
        locationTracking = true;

        startMotionTimer(30 * 1000);
        startDetectingMotion();
    }

    /**
     * Low-power request with medium accuracy, with this object as listener, falling back to the
     * network provider. It sets the mode to LOW.
     */
    void startLocationUpdateLowAccuracy() {

        DebugLogger.log("SDK_Mode_Low", appContext, true, true);

        try {

            if (logDispatcher.isEnabled(LogLevel.log)) {
                LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Requesting LOW Location Updates", null, "PointService", null, "startLocationUpdateLowAccuracy()", 328));
                logDispatcher.dispatch(logEntry);

            }
        } catch (Exception e) {

        }

        stopLocationTracking();
        motionTimerActive = false;

        if (locationManager != null) {

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            try {
                // Set minTime=10 sec and minDistance=20 m
                locationManager.requestLocationUpdates(10 * 1000, 20, criteria, this,
                        appContext.getMainLooper());
            } catch (Exception e) {

                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10 * 1000, 20, this);
                    } catch (Exception e1) {

                        BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                        broadcastError(error);

                    }
                } else {
                    BDError error = new LocationServiceNotEnabledError("Location Provider is null or doesn't exist on this device", true);
                    broadcastError(error);

                }
            }
        } else if (fallbackProvider != null) {
            fallbackProvider.requestProvider(LocationManager.NETWORK_PROVIDER);
        }
        modeTracker.setMode(TrackingMode.LOW);
        modeStartTimes.clear();
        modeStartTimes.put(TrackingMode.LOW, lastLocationTime);
        locationTracking = true;

        startMotionTimer(30 * 1000);
        startDetectingMotion();
    }

    /**
     * Passive provider at 1 s and 1 m on the main looper. A disabled provider or a thrown
     * exception leaves passive updates off without error.
     */
    void startPassiveUpdates() {
        if (locationManager != null) {
            try {
                if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1 * 1000, 1, passiveListener,
                            appContext.getMainLooper());
                }
            } catch (Exception e) {
            }
        }
    }

    void removePassiveUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(passiveListener);
        }
    }

    void cancelLocationAlarm() {
        cancelLocationAlarm(appContext);
    }

    /**
     * Every start path calls this first. It removes active listeners, stops the fallback provider,
     * clears mode start times, cancels the location alarm, stops the detector and motion alarm,
     * and resets the high-accuracy window. The passive listener and the tracker mode stay
     * unchanged.
     */
    void stopLocationTracking() {

        try {
            if (logDispatcher.isEnabled(LogLevel.log)) {
                LogEntry logEntry = new LogEntry(LogLevel.log, LogEntryFactory.create(LogInfoType.info, "Stopping Location Tracking", null, "PointService", null, "stopLocationTracking()", 185));
                logDispatcher.dispatch(logEntry);
            }
        } catch (Exception e) {

        }

        removeLocationUpdates();
        if (fallbackProvider != null) {
            fallbackProvider.stop();
        }
        modeStartTimes.clear();
        locationTracking = false;
        // Cleared here as well, because removeLocationUpdates clears it only when the platform
        // manager exists.
        updatesPaused = false;
        cancelLocationAlarm();
        stopMotionDetection();
        stopMotionDetectionTimer();
        resetHighAccuracyState();
    }

    /**
     * Provider status callbacks are not acted on; a missing provider shows up only when a request
     * throws and an error is broadcast.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Sent through LocalBroadcastManager, so only in-process receivers for this action receive it.
     */
    private void broadcastError(BDError error) {
        Intent results = new Intent("bluedot_point_service_error");
        results.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(results);
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so the receiver fires once on registration with the
     * current level; a missing "level" extra logs 0.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            DebugLogger.log("SDK_Battery_Level_Change," + String.valueOf(level), appContext, true, true);
            try {
                if (logDispatcher.isEnabled(LogLevel.batteryLevel)) {
                    LogEntry logEntry = new LogEntry(LogLevel.batteryLevel, LogEntryFactory.create(level));
                    logDispatcher.dispatch(logEntry);
                }
            } catch (Exception e) {

            }
        }
    };
}
