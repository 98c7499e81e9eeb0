// Stand-in for BeaconType, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.application.model.indoor;

/**
 * The advertising format of a beacon.
 */
public enum BeaconType {
    iBeacon,
    Eddystone
}
