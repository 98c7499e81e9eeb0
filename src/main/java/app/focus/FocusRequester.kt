package app.focus

/** Held while playback is active: the player switches it on when it starts and off when it stops. */
interface FocusRequester {
    fun setActive(active: Boolean)
}
