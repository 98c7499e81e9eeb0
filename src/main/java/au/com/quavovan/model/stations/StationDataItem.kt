/*
 * Holds the station list Gson reads from the "stations" JSON key; it stays null when absent.
 */
package au.com.quavovan.model.stations

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StationDataItem: Serializable {


    @SerializedName("stations")
    var stations: ArrayList<StationItem>? = null

    override fun toString(): String {
        return "StationDataItem(Stations=[$stations]"
    }
}
