// Stand-in for MotionListener, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * Told when the device starts moving; confidence is 0..1.
 */
interface MotionListener {
    void onMotionDetected(double confidence);
}
