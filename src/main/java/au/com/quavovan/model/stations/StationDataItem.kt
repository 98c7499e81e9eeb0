package au.com.quavovan.model.stations

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

class StationDataItem: Serializable {


    /**
     * Null until a parsed payload supplies a station list.
     */
    @c_2("stations")
    var stations: ArrayList<StationItem>? = null

    override fun toString(): String {
        return "StationDataItem(Stations=[$stations]"
    }
}
