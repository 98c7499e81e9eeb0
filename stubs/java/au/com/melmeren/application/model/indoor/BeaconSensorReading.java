// Stand-in for BeaconSensorReading, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.application.model.indoor;

import au.com.melmeren.application.model.Proximity;

import java.io.Serializable;

/**
 * One sighting of a beacon: the beacon and how close it was; proximity is null when unknown.
 */
public class BeaconSensorReading implements Serializable {

    private final Beacon beacon;
    private final Proximity proximity;

    public BeaconSensorReading(Beacon beacon, Proximity proximity) {
        this.beacon = beacon;
        this.proximity = proximity;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public Proximity getProximity() {
        return proximity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconSensorReading)) return false;
        BeaconSensorReading that = (BeaconSensorReading) o;
        return (beacon != null ? beacon.equals(that.beacon) : that.beacon == null) && proximity == that.proximity;
    }

    @Override
    public int hashCode() {
        return 31 * (beacon != null ? beacon.hashCode() : 0) + (proximity != null ? proximity.hashCode() : 0);
    }
}
