package com.cyvinex.s2s.collector

/** Collects s2s events; they are stamped with [getTimeWithOffset]. */
class Collector {

    /** Server time minus device time, in milliseconds. */
    var timeOffset: Long = 0L

    /** The device time corrected by [timeOffset], in milliseconds. */
    fun getTimeWithOffset(): Long = System.currentTimeMillis() + timeOffset
}
