/*
 * Holds observable name and size strings for a bound view, and turns byte counts into readable
 * sizes.
 */
package app.elderix

import androidx.lifecycle.x_2
import app.lifecycle.BoundController
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

class DataSizeFormatter: BoundController<Any>() {

    @JvmField val name = x_2<String>()
    @JvmField val size = x_2<String>()

    companion object {
        fun formatBytes(bytes: Long): String {
            // Zero or negative input returns "0" with no unit.
            if (bytes <= 0) return "0"
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // The unit index is the floor of log base 1024, so 1536 bytes gives 1.058, which is
            // index 1, and the result is "1.5 KB".
            val unit = (log10(bytes.toDouble()) / log10(1024.0)).toInt()
            val formatted = DecimalFormat("#,##0.#")
            return formatted.format(bytes / 1024.0.pow(unit.toDouble())) + " " + units[unit]
        }
    }

}
