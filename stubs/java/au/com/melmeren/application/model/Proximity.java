// Stand-in for Proximity, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.application.model;

/**
 * How close a beacon is, nearest first: a lower ordinal is closer.
 */
public enum Proximity {
    Immediate,
    Near,
    Far
}
