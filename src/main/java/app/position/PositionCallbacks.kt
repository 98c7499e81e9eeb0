package app.position

/** Callbacks that report a playback position. */
object PositionCallbacks {

    /** Gives the current position in milliseconds, or null when there is none. */
    fun interface Provider {
        fun onCallback(): Int?
    }
}
