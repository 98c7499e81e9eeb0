// Stand-in for TrackingMode, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * How hard the engine tracks location: HIGH (GPS-grade), LOW (coarse) or NONE.
 */
public enum TrackingMode {
    HIGH,
    LOW,
    NONE
}
