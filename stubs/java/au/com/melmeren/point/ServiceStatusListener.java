// Stand-in for ServiceStatusListener, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point;

import au.com.melmeren.point.net.engine.BDError;

/**
 * Told when the Point service starts, stops or fails.
 */
public interface ServiceStatusListener {

    void onBlueDotPointServiceStartedSuccess();

    void onBlueDotPointServiceStop();

    void onBlueDotPointServiceError(BDError error);
}
