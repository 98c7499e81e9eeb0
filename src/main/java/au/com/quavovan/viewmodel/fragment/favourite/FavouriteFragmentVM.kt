/*
 * Shows the user's favourite stations in a search screen and keeps the list in step with
 * StationRepo.favouriteStationIds. init subscribes to those ids on the view's lifecycle owner,
 * turns each id list into stations for showStations and sets noResults from the count. An observer
 * on the same owner removes itself and this view model from Player's listeners on destroy. The
 * no-results texts use favourites-specific strings.
 */
package au.com.quavovan.viewmodel.fragment.favourite

import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import au.com.quavovan.R
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.model.strings.StringRepo
import logging.AppLog
import item.ItemViewModel
import player.Player
import search.SearchViewModel
import java.util.ArrayList

open class FavouriteFragmentVM<VM : FavouriteFragmentVM<VM, ViewInterface>, ViewInterface : FavouriteFragmentVM.FavouriteView<ViewInterface, VM>> : SearchViewModel<ViewInterface, VM>() {

    final override fun init(player: Player, preferences: SharedPreferences?, playBarListener: ItemViewModel.PlayBarListener) {
        super.init(player, preferences, playBarListener)

        // If binding is still null after super.init, neither the favourites subscription nor the
        // destroy observer is registered.
        binding?.run {
            StationRepo.favouriteStationIds.initWithCurrentAndObserve(lifecycleOwner()) {
                AppLog.log(this@FavouriteFragmentVM, "updateStateAsPerCurrentFavourites received ids: ${it?.size}")
                StationRepo.getStationsByIds(it).apply {
                    // Example: three stations returned sets 0, an empty list sets 2.
                    noResults.value = if (size > 0) 0 else 2
                    binding?.showStations(this)
                    AppLog.log(this@FavouriteFragmentVM, "updateStateAsPerCurrentFavourites favourites shown: $size")
                }
            }
        }
        binding?.lifecycleOwner()?.run {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    this@run.lifecycle.removeObserver(this)
                    Player.removeListener(this@FavouriteFragmentVM)
                }
            })
        }
        searchTitle.value = StringRepo.get(R.string.no_results_favourites_title)
        searchSubtext.value = StringRepo.get(R.string.no_results_favourites_subtext)
        notFoundText.value = StringRepo.get(R.string.results_not_found_favourites)
    }

    final override fun updateResultsCount(count: Int, searching: Boolean) {
        // Only an active search with zero hits is handled here; zero results while not searching,
        // and any nonzero count, go to the parent.
        if (searching && count == 0) {
            noResults.value = 2
            AppLog.log(this, "setSearchResultsCount")
        } else {
            super.updateResultsCount(count, searching)
        }
    }

interface FavouriteView<ViewInterface: FavouriteView<ViewInterface, VM>, VM: FavouriteFragmentVM<VM, ViewInterface>>: SearchViewModel.SearchHost<VM, ViewInterface> {
    fun showStations(stations: ArrayList<StationItem>)
    fun lifecycleOwner(): LifecycleOwner
    fun isListMode(): Boolean
}
}
