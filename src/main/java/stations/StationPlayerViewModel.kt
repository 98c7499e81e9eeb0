package stations

import androidx.lifecycle.x_2
import app.stations2.StationActionListener
import au.com.quavovan.model.stations.StationItem

/**
 * One row of a station list: the station, whether it is the player's station ([selected]) and
 * playing, and whether the list is being reordered ([editMode]). Taps go to
 * [onStationClickListener].
 */
class StationPlayerViewModel(
    val stationItem: StationItem,
    @JvmField val onStationClickListener: StationActionListener?
) {
    @JvmField
    val playing = x_2(false)

    @JvmField
    val selected = x_2(false)

    @JvmField
    val editMode = x_2(false)
}
