// Stand-in for LocationType, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.s0;

/**
 * How a tracked fix was judged: a normal fix, or a high-accuracy fix that jumped further from
 * the previous one than any plausible movement.
 */
public enum LocationType {
    Normal,
    HighAccuracyBounce
}
