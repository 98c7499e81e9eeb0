// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the collector's clock: the device time corrected by the server's offset.
package com.cyvinex.s2s.collector

/** Collects s2s events; they are stamped with [getTimeWithOffset]. */
class Collector {

    /** Server time minus device time, in milliseconds. */
    var timeOffset: Long = 0L

    /** The device time corrected by [timeOffset], in milliseconds. */
    fun getTimeWithOffset(): Long = System.currentTimeMillis() + timeOffset
}
