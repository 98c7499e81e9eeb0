// Stand-in for LocationServiceListener, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.indoor.Beacon;

/**
 * Commands from the rule side to the location engine.
 */
interface LocationServiceListener {

    /** Switch to the given tracking mode. */
    void onModeChanged(TrackingMode mode);

    /** A beacon from the rules is nearby: start watching for it. */
    void onBeaconDetected(Beacon beacon);
}
