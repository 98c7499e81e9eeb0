package com.cyvinex.s2s.streamPositionManager

/** Gives the position of the stream, in milliseconds. */
fun interface IStreamPositionCallback {
    fun getStreamPosition(): Long
}
