package au.com.melmeren.point.net.engine;

/**
 * How hard the engine tracks location: HIGH (GPS-grade), LOW (coarse) or NONE.
 */
public enum TrackingMode {
    HIGH,
    LOW,
    NONE
}
