package app.color

import android.graphics.Color
import java.util.concurrent.ConcurrentHashMap

/** Parsed colours by their string ("#3B3B3B"); null for a string that is not a colour. */
object ColorCache {

    private val colors = ConcurrentHashMap<String, Int>()

    @JvmStatic
    fun getColor(color: String): Int? =
        colors[color] ?: try {
            Color.parseColor(color).also { colors[color] = it }
        } catch (e: IllegalArgumentException) {
            null
        }
}
