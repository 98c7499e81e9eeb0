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
