package au.com.melmeren.point.net.engine;

/**
 * Told when the device starts moving; confidence is 0..1.
 */
interface MotionListener {
    void onMotionDetected(double confidence);
}
