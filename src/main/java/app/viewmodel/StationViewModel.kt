package app.viewmodel

import au.com.quavovan.model.stations.StationItem

/**
 * The station shown by one grid cell.
 */
class StationViewModel {
    @JvmField var station: StationItem? = null
}
