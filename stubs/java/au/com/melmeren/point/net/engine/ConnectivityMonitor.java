// Stand-in for ConnectivityMonitor, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import au.com.melmeren.application.model.device.DeviceConfiguration;
import au.com.melmeren.point.beacon.BeaconListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's link to the outside: whether the device is online, the device configuration in
 * force, and the listeners that receive fixes and beacon readings.
 */
final class ConnectivityMonitor {

    private static ConnectivityMonitor instance;

    private final Context context;
    private final CopyOnWriteArrayList<BeaconListener> beaconListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LocationCallback> locationCallbacks = new CopyOnWriteArrayList<>();
    private volatile DeviceConfiguration config = new DeviceConfiguration();

    private ConnectivityMonitor(Context context) {
        this.context = context;
    }

    static synchronized ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityMonitor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True while the device has a connected network.
     */
    boolean isConnected() {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        final NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The configuration in force; a default one until the rules supply another.
     */
    DeviceConfiguration getConfig() {
        return config;
    }

    CopyOnWriteArrayList<BeaconListener> getBeaconListeners() {
        return beaconListeners;
    }

    CopyOnWriteArrayList<LocationCallback> getLocationCallbacks() {
        return locationCallbacks;
    }
}
