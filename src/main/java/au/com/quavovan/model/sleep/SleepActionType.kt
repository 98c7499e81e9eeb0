/*
 * Sleep timer choices keyed by an int; fromInt throws NoSuchElementException for an unknown value.
 */
package au.com.quavovan.model.sleep

enum class SleepActionType(val value: Int) {
    SLEEP_OFF(0),
    SLEEP_1M(1),
    SLEEP_15M(2),
    SLEEP_30M(3),
    SLEEP_45M(4),
    SLEEP_60M(5);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
