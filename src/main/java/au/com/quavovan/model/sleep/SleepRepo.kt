/*
 * Runs one sleep countdown at a time and publishes its state through LiveData. Callers set action
 * and then call startTimer, which replaces any earlier timer, posts the remaining time as HH:MM:SS
 * to time each second and stops playback when it ends. running is true while a countdown is
 * active. clearDown cancels the timer and resets both time and action.
 */
package au.com.quavovan.model.sleep

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import au.com.quavovan.model.sleep.SleepActionType.*
import java.util.concurrent.TimeUnit

object SleepRepo {

    var action: SleepActionType? = SLEEP_OFF

    var timer: CountDownTimer? = null

    var running = MutableLiveData<Boolean>()
    var time = MutableLiveData<String>()

    //////////////////////////////////////////////////////////
    // Sleep timing
    //////////////////////////////////////////////////////////

    private fun cancelTimer() {
        timer?.cancel()
        time.value = "00:00:00"
        action = SLEEP_OFF
        running.postValue(false)
    }

    fun clearDown() {
        cancelTimer()
    }

    /**
     * Splits a duration by subtracting whole larger units, e.g. 3,723,000 ms gives 1 h, 62 - 60 =
     * 2 min and 3723 - 3720 = 3 s, so "01:02:03".
     */
    fun getTimeUntilFinished(millisUntilFinished: Long): String =
        String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )

    fun startTimer() {
        timer?.cancel()

        // SLEEP_OFF or a null action maps to 0, which starts no timer and sets running to false;
        // e.g. SLEEP_15M gives 15 * 60 * 1000 = 900,000 ms.
        val ms = when (action) {
            SLEEP_1M -> 1 * 1 * 60 * 1000  // 1m
            SLEEP_15M -> 15 * 60 * 1000 // 15m
            SLEEP_30M -> 30 * 60 * 1000 // 30m
            SLEEP_45M -> 45 * 60 * 1000 // 45m
            SLEEP_60M -> 60 * 60 * 1000 // 1hr
            else -> 0
        }

        if (ms > 0) {
            running.setValue(true)

            timer = object : CountDownTimer(ms.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    time.postValue(getTimeUntilFinished(millisUntilFinished))
                }

                // Resets action to SLEEP_OFF, but time keeps the last value onTick posted.
                override fun onFinish() {
                    action = SLEEP_OFF
                    running.postValue(false)
                    player.Player.stop()
                }
            }.start()

        } else running.setValue(false)
    }
}
