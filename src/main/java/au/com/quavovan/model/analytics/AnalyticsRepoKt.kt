/*
 * Substitutes a station's call sign into a media id template.
 */
package au.com.quavovan.model.analytics

import au.com.quavovan.model.stations.StationItem

/**
 * The !! throws when the station has no callsign.
 */
fun withCallSignFor(mediaId: String, stationItem: StationItem) =
        mediaId.replace("#CALL_SIGN#", stationItem.callsign!!)
