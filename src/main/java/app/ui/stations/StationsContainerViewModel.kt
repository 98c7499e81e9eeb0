package app.ui.stations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.quavovan.model.stations.StationItem

/**
 * State of the stations tab's frame: the station in view and the logo shown above it.
 */
class StationsContainerViewModel : ViewModel() {

    val statusBarLogoUrl = MutableLiveData<String?>()
    val station = MutableLiveData<StationItem?>()

    fun updateStatusBar(logoUrl: String?) {
        statusBarLogoUrl.value = logoUrl
    }

    fun updateStation(station: StationItem) {
        this.station.value = station
    }
}
