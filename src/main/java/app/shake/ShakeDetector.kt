/*
 * Turns accelerometer readings into counted shake gestures. Each axis is divided by Earth gravity,
 * and the results are combined into a total g-force, with readings above 2.7 g counting as shakes.
 * A shake within 250 ms of the previous one is ignored, a gap over 700 ms restarts the count, and
 * every listener receives the running count.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {
    var shakeCount = 0
    var lastShakeTime = 0L

    val threshold = 2.7f
    val minIntervalMillis = 250L
    val windowMillis = 700L

    val listeners = ArrayList<ShakeListener>()

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event or null values array gives 0 on every axis, so the force stays below the
        // threshold and nothing fires.
        val valuesX = event?.values?.get(0) ?: 0.0f
        val valuesY = event?.values?.get(1) ?: 0.0f
        val valuesZ = event?.values?.get(2) ?: 0.0f
        val gX = valuesX / SensorManager.GRAVITY_EARTH
        val gY = valuesY / SensorManager.GRAVITY_EARTH
        val gZ = valuesZ / SensorManager.GRAVITY_EARTH
        // Total acceleration in multiples of g
        val gForce = sqrt((gX*gX + gY*gY + gZ*gZ).toDouble())
        if (gForce > threshold) {
            val now = System.currentTimeMillis()
            // Rejected readings leave lastShakeTime unchanged. With the last shake at 1000,
            // readings at 1200 are ignored and 1500 continues the count.
            if ((lastShakeTime + minIntervalMillis) > now) {
                return
            }
            // Too long since the previous shake: start counting anew
            if (lastShakeTime + windowMillis < now) {
                shakeCount = 0
            }
            lastShakeTime = now
            shakeCount += 1
            listeners.forEach {
                it.onShake(shakeCount)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    interface ShakeListener {
        fun onShake(count: Int)
    }
}
