/*
 * Responds to changes in the station list by choosing a station, setting it on the view model, and
 * moving the list to it. It then hands the list to the adapter and scrolls to the view model's
 * station. The choice goes in order: the grandparent's "selectedStation" argument, the fragment's
 * own, the view model's station, the repository's current station, then the first list item.
 */
package app.ui.stations

import androidx.lifecycle.Observer
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import app.ui.stations.MainContainerFragment as StationsContainerFragment
import app.kotlin.Logger2
import player.Player

class StationListObserver(private val fragment: StationsFragment) : Observer<List<StationItem>> {
    override fun onChanged(stationList: List<StationItem>) {
        Logger2.logDebug(this, "current station list has changed")

        val binding = fragment.binding

        // Throws if the grandparent is missing or is not a MainContainerFragment.
        val parentFragment = fragment.parentFragment?.parentFragment as StationsContainerFragment
        // Each argument is removed after reading, so a passed-in selection applies to one change
        // only.
        val argStation = parentFragment.arguments?.getSerializable("selectedStation") as StationItem?
        parentFragment.arguments?.remove("selectedStation")

        val selectedStation = fragment.arguments?.getSerializable("selectedStation") as StationItem?
        fragment.arguments?.remove("selectedStation")
        var selection: StationItem? = argStation ?: selectedStation

        if (selection == null) {
            selection =
                binding.viewModel?.stationLive?.value
                    ?: StationRepo.getCurrentStation()
                            // fall back to first with no selection to show
                            ?:
                            if (stationList.isNotEmpty()) stationList[0] else null
        }

        // With an empty list, the view model and initial position are left untouched.
        if (stationList.isNotEmpty()) {
            // current station data is available, set it:
            if (selection != null) {
                binding.viewModel?.setStation(selection)
            }
            // indexOf gives -1 when the selection is null or not in this list.
            val pos = stationList.indexOf(selection)
            binding.recyclerView.setInitialPosition(pos)
        }

        // adapter data
        val adapter = fragment.stationAdapter

        adapter?.also {
            // the fragment's view model has to be initialised here
            fragment.viewModel
            val isFavourites = StationRepo.isCurrentListFavourites()

            // Throws if the player's current service is something other than a StationItem.
            it.submit(stationList, isFavourites, Player.currentService as StationItem?)
        }
        // Scrolls to whatever station the view model now holds, which may differ from the
        // selection when no view model exists.
        binding.viewModel?.stationLive?.value?.let {
            fragment.scrollToStation(it, false)
        }
    }
}
