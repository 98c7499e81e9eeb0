/*
 * Receives the station whose grid cell was tapped.
 */
package app.stations2

import au.com.quavovan.model.stations.StationItem

/**
 * Station Click Listener
 */
interface OnStationClickListener {
    fun onStationClick(station: StationItem)
}
