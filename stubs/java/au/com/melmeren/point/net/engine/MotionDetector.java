// Stand-in for MotionDetector, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
// A device's motion sensor: none is available here, so no motion is reported.
package au.com.melmeren.point.net.engine;

import android.content.Context;

final class MotionDetector {

    private static MotionDetector instance;

    static synchronized MotionDetector getInstance(Context context) {
        if (instance == null) {
            instance = new MotionDetector();
        }
        return instance;
    }

    boolean isAvailable() {
        return false;
    }

    void start(MotionListener listener) {
    }

    void stop() {
    }
}
