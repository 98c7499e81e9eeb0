/*
 * Chooses a station by priority: a lookup from the recent station IDs, else the first current-list
 * station, else the first in-app station. It passes that station's watch logo URL, or null, to the
 * owner's listener.
 */
package app.watch

import au.com.quavovan.model.stations.StationRepo

class StationLogoLookup(
    val owner: WatchViewModel
) : () -> Unit {

    override fun invoke() {
        val repo = StationRepo

        val station = when {
            repo.recentStationIds.value.isNotEmpty() ->
                repo.getStationById(si.k_2.C0(repo.recentStationIds.value))

            repo.currentList.value.isNotEmpty() ->
                repo.currentList.value[0]

            repo.inAppStations.value.isNotEmpty() ->
                repo.inAppStations.value[0]

            else -> null
        }

        owner.listener?.onLogoUrl(station?.watchLogoUrl)
    }
}
