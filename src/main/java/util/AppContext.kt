package util

import kotlin.math.roundToInt

/**
 * Number helpers.
 */
object AppContext {

    /** [value] rounded to the nearest Int; ties round up. */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
