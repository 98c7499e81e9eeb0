// Stand-in for BlueDotBLEService, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
// A device's Bluetooth LE scanner: it keeps the beacons and the callback it is given and scans for nothing.
package au.com.melmeren.point.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import au.com.melmeren.application.model.indoor.Beacon;

import java.util.ArrayList;
import java.util.List;

public class BlueDotBLEService extends Service {

    public class BleBinder extends Binder {
        public BlueDotBLEService getService() {
            return BlueDotBLEService.this;
        }
    }

    private final List<Beacon> beacons = new ArrayList<>();
    private BeaconListener discoveryCallback;
    private boolean discovering;

    @Override
    public IBinder onBind(Intent intent) {
        return new BleBinder();
    }

    public synchronized void setDiscoveryCallback(BeaconListener callback) {
        discoveryCallback = callback;
    }

    public synchronized void addBeacon(Beacon beacon) {
        beacons.add(beacon);
    }

    public synchronized void resumeDiscovery() {
        discovering = true;
    }

    public synchronized void stopDiscovery() {
        discovering = false;
    }
}
