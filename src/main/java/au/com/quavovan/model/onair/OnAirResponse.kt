/*
 * Gson target for the top-level JSON object, whose stations array fills onAirList.
 */
package au.com.quavovan.model.onair

import com.google.gson.annotations.SerializedName

class OnAirResponse {

    @SerializedName("stations")
    var onAirList: List<OnAirStation>? = null

    override fun toString(): String {
        return "OnAirData(stations=${onAirList}"
    }
}
