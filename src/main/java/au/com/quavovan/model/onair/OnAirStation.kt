/*
 * Gson model for one station and its on-air shows; every field stays null when absent from the
 * JSON.
 */
package au.com.quavovan.model.onair

import com.google.gson.annotations.SerializedName

class OnAirStation {

    @SerializedName("onair")
    var onAir: List<OnAirShow>? = null
    var name: String? = null
    var id: String? = null

    override fun toString(): String {
        return "station($onAir, name=$name, id=$id)"
    }

    enum class Status {

        /**
         * Only the value current maps to a constant; Gson leaves status null for any other string.
         */
        @SerializedName("current")
        CURRENT
    }

    class OnAirShow {
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var status: Status? = null

        override fun toString(): String {
            return "onAir(title=$title, description=$description, imageUrl=$imageUrl, status=$status)"
        }
    }
}
