// Stand-in for LocationSink, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine.s0;

/**
 * Takes the engine's fixes in order and judges each against the ones before it.
 */
public interface LocationSink {
    void store(TrackedLocation location);
}
