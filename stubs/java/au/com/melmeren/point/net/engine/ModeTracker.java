// Stand-in for ModeTracker, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * Holds the engine's current tracking mode.
 */
class ModeTracker {

    private volatile TrackingMode mode = TrackingMode.NONE;

    TrackingMode getMode() {
        return mode;
    }

    void setMode(TrackingMode mode) {
        this.mode = mode;
    }

    boolean isMode(TrackingMode mode) {
        return this.mode == mode;
    }
}
