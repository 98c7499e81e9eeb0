/*
 * Holds a station's id, name and last played time as nullable, mutable strings.
 */
package au.com.quavovan.model.login

data class StationInfo(
        var id: String? = "",
        var name: String? = "",
        var lastPlayedTime: String? = ""
)
