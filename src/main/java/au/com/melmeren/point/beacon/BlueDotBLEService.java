package au.com.melmeren.point.beacon;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.indoor.Beacon;
import au.com.melmeren.application.model.indoor.BeaconSensorReading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Bound service that scans Bluetooth LE for the beacons it has been given, matched by MAC
 * address, and reports their proximity from the signal strength: RSSI of at least
 * {@link #IMMEDIATE_RSSI} dBm is Immediate, of at least {@link #NEAR_RSSI} dBm Near, else Far.
 */
public class BlueDotBLEService extends Service {

    static final int IMMEDIATE_RSSI = -60;
    static final int NEAR_RSSI = -80;

    /**
     * Hands the bound client this service.
     */
    public class BleBinder extends Binder {
        public BlueDotBLEService getService() {
            return BlueDotBLEService.this;
        }
    }

    private final IBinder binder = new BleBinder();
    private final Map<String, Beacon> beaconsByAddress = new HashMap<>();
    private final Map<String, Proximity> proximities = new HashMap<>();
    private BeaconListener discoveryCallback;
    private BluetoothLeScanner scanner;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleResult(result);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopDiscovery();
        super.onDestroy();
    }

    public synchronized void setDiscoveryCallback(BeaconListener callback) {
        this.discoveryCallback = callback;
    }

    /**
     * Watches for the beacon from now on and starts scanning if it is not running. A beacon
     * without a MAC address cannot be matched and is ignored.
     */
    public synchronized void addBeacon(Beacon beacon) {
        if (beacon == null || beacon.getMacAddress() == null) return;
        beaconsByAddress.put(beacon.getMacAddress().toUpperCase(Locale.US), beacon);
        resumeDiscovery();
    }

    @SuppressLint("MissingPermission")
    public synchronized void resumeDiscovery() {
        if (scanning || beaconsByAddress.isEmpty()) return;
        final BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) return;
        scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        try {
            scanner.startScan(scanCallback);
            scanning = true;
        } catch (SecurityException e) {
            scanner = null;
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized void stopDiscovery() {
        if (!scanning) return;
        try {
            scanner.stopScan(scanCallback);
        } catch (SecurityException | IllegalStateException ignored) {
            // Bluetooth was turned off or the permission withdrawn; the scan is over either way.
        }
        scanning = false;
        scanner = null;
        proximities.clear();
    }

    private void handleResult(ScanResult result) {
        final List<BeaconSensorReading> readings;
        final boolean changed;
        final BeaconListener callback;
        synchronized (this) {
            final String address = result.getDevice().getAddress().toUpperCase(Locale.US);
            final Beacon beacon = beaconsByAddress.get(address);
            if (beacon == null) return;
            final Proximity proximity = proximityOf(result.getRssi());
            changed = proximities.put(address, proximity) != proximity;
            readings = new ArrayList<>(proximities.size());
            for (Map.Entry<String, Proximity> entry : proximities.entrySet()) {
                readings.add(new BeaconSensorReading(beaconsByAddress.get(entry.getKey()), entry.getValue()));
            }
            callback = discoveryCallback;
        }
        if (callback != null) {
            callback.onSensorReadings(readings, null);
            if (changed) {
                callback.onSensorReadingsChanged(readings, null);
            }
        }
    }

    static Proximity proximityOf(int rssi) {
        if (rssi >= IMMEDIATE_RSSI) return Proximity.Immediate;
        if (rssi >= NEAR_RSSI) return Proximity.Near;
        return Proximity.Far;
    }
}
