package app.list

import app.favourites.FavouriteListFragment
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.viewmodel.fragment.favourite.FavouriteFragmentVM

/**
 * The favourites list's view model: [FavouriteFragmentVM] bound to a [FavouriteListFragment].
 */
class ListViewModel : FavouriteFragmentVM<ListViewModel, FavouriteListFragment>() {

    /**
     * Shows [stations] again in the bound list; with [forceRefresh] the list is rebuilt from the
     * stored favourites instead.
     */
    fun refresh(stations: ArrayList<StationItem>, forceRefresh: Boolean) {
        binding?.showStations(if (forceRefresh) StationRepo.getStationsByIds(StationRepo.favouriteStationIds.value) else stations)
    }
}
