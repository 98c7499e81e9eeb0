// Stand-in for BeaconListener, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.beacon;

import android.location.Location;

import au.com.melmeren.application.model.indoor.BeaconSensorReading;

import java.util.Collection;

/**
 * Receives beacon readings; location is the device's last known fix, or null.
 */
public interface BeaconListener {

    /** Every reading of the latest scan. */
    void onSensorReadings(Collection<BeaconSensorReading> readings, Location location);

    /** The readings, sent only when a beacon appeared, went or changed proximity. */
    void onSensorReadingsChanged(Collection<BeaconSensorReading> readings, Location location);
}
