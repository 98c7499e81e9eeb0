/*
 * Callback taking an image URL and a station, both possibly null.
 */
package app.stations2

import au.com.quavovan.model.stations.StationItem

interface StationUpdateListener {
    fun onStationUpdated(imageUrl: String?, item: StationItem?)
}
