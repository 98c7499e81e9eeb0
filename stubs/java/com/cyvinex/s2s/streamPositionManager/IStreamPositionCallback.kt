// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the stream position callback (the collector's clock for a live stream).
package com.cyvinex.s2s.streamPositionManager

/** Gives the position of the stream, in milliseconds. */
fun interface IStreamPositionCallback {
    fun getStreamPosition(): Long
}
