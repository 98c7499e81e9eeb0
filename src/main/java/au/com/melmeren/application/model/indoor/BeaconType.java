package au.com.melmeren.application.model.indoor;

/**
 * The advertising format of a beacon.
 */
public enum BeaconType {
    iBeacon,
    Eddystone
}
