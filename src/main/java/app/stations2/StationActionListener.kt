package app.stations2

import au.com.quavovan.model.stations.StationItem

/**
 * Listener for actions on a station.
 */
interface StationActionListener {

    /**
     * Called when an item is selected.
     * @param station The [StationItem] representing the selected item.
     */
    fun onStationSelected(station: StationItem)

    /**
     * Called when an item is long clicked.
     * @param station The [StationItem] representing the selected item.
     */
    fun onStationLongClick(station: StationItem)
}
