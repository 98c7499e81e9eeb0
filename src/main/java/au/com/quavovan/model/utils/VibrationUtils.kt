/*
 * Vibrates the device once for the given milliseconds, picking the API by SDK level; silently does
 * nothing if the context or vibrator is null.
 */
package au.com.quavovan.model.utils

import android.annotation.SuppressLint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import r4.i_2

private const val DEFAULT_VIBRATION = 25L

@SuppressLint("MissingPermission")
fun vibrate(duration: Long = DEFAULT_VIBRATION) {
    (i_2.a)?.appContext?.getSystemService(Vibrator::class.java)?.run {
        // VibrationEffect exists only from Android O (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrate(
                VibrationEffect.createOneShot(
                    duration,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            vibrate(duration)
        }
    }
}
