/*
 * Converts an rms value into a dB label on the bar and updates it only when the value changes.
 */
package ui.widget

import com.renvolia.framework.mvvvm.view.AIMEqualizerBar
import kotlin.math.roundToInt

internal class EqualizerBarUpdater(val bar: AIMEqualizerBar) : (Int) -> Unit {
    override fun invoke(rms: Int) {
        val range = bar.range
        val minDB = bar.minDB

        // With minDB -60, range 60 and rms 50, valDB is -60 + round(0.6 × 50) = -30 and the label
        // reads "-30dB". If range or minDB is null, nothing changes.
        if (range != null && minDB != null) {
            val valDB = minDB + (range / 100f * rms).roundToInt()

            val dB = bar.dB
            if (dB == null || valDB != dB) {
                bar.binding.setDbLabel("${valDB}dB")
                bar.dB = valDB
            }
        }
    }
}
