/*
 * Singleton tracker through which NetworkMonitor's callbacks reach an optional event notifier.
 */
package net.ixrino

import app.analytics4.EventTracker
import app.tracking.TrackerBase

object ConnectivityTracker: TrackerBase(null, 23) {
    val notifier: EventTracker? = null
}
