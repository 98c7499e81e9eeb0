package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects that the device is moving from the accelerometer. While started, the first reading
 * whose magnitude differs from gravity by at least {@link #MOTION_THRESHOLD} m/s² is reported
 * once, with a confidence that reaches 1 at {@link #FULL_CONFIDENCE} m/s²; detection then stops.
 */
final class MotionDetector implements SensorEventListener {

    static final double MOTION_THRESHOLD = 1.5;
    static final double FULL_CONFIDENCE = 5.0;

    private static MotionDetector instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private MotionListener listener;

    private MotionDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    static synchronized MotionDetector getInstance(Context context) {
        if (instance == null) {
            instance = new MotionDetector(context.getApplicationContext());
        }
        return instance;
    }

    boolean isAvailable() {
        return accelerometer != null;
    }

    synchronized void start(MotionListener listener) {
        if (!isAvailable()) return;
        if (this.listener == null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        this.listener = listener;
    }

    synchronized void stop() {
        if (listener != null) {
            sensorManager.unregisterListener(this);
            listener = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        final double deviation = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (deviation < MOTION_THRESHOLD) return;

        final MotionListener target;
        synchronized (this) {
            target = listener;
            stop();
        }
        if (target != null) {
            target.onMotionDetected(Math.min(1.0, deviation / FULL_CONFIDENCE));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
