package com.cyvinex.s2s.s2sagent

/** Gives the current playback position in milliseconds of on-demand content. */
fun interface StreamPositionCallback {
    fun onCallback(): Int
}
