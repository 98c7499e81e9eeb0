package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import au.com.quavovan.model.stations.StationItem

/**
 * State of one station card in the carousel: the station's own title, description and logo, or
 * (while [isStationInfo] is false) the track or show now on air. Kept per station id in the
 * fragment's ViewModelStore, so a rebound card keeps what it shows.
 */
class CardViewModel : ViewModel() {
    var station: StationItem? = null
    var clickHandler: ((StationItem) -> Unit)? = null

    val title = MutableLiveData<String?>()
    val description = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val logoUrl = MutableLiveData<String?>()
    val isStationInfo = MutableLiveData<Boolean>()
    val isPlaying = MutableLiveData<Boolean>()
}
