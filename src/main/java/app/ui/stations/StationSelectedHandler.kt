/*
 * Handles a station selection by stopping on-air observation, then updating the container's status
 * bar, station and the activity's watch logo.
 */
package app.ui.stations

import au.com.quavovan.model.onair.OnAirRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.view.activity.home.HomeActivity
import app.ui.stations.MainContainerFragment as StationsContainerFragment

class StationSelectedHandler(val fragment: StationsFragment) : (Any?) -> Unit {
    override fun invoke(arg: Any?): Unit {
        // Throws if the argument is not a StationItem; a null argument only stops the observation.
        val station = arg as StationItem?

        OnAirRepo.stopObservingResponse(fragment.viewLifecycleOwner)

        // logo
        if (station != null) {
            val parent = fragment.parentFragment?.parentFragment

            // Only the container updates need this grandparent; the activity logo below is set
            // either way.
            if (parent is StationsContainerFragment) {
                val vm = parent.viewModel

                val logoUrl =  station.headerLogoUrl

                vm.updateStatusBar(logoUrl)
                vm.updateStation(station)
            }
            val activity = fragment.activity as HomeActivity
            activity.onLogoUrl(station.watchLogoUrl)
        }
    }
}
