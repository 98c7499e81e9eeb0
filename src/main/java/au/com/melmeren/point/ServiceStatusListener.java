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
