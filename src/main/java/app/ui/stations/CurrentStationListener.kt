/*
 * Passes a station's logo URL to HomeActivity when the updated station matches the one the
 * fragment's view model holds.
 */
package app.ui.stations

import app.stations2.StationUpdateListener
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.view.activity.home.HomeActivity

    class CurrentStationListener(private val fragment: StationsFragment) : StationUpdateListener {
        override fun onStationUpdated(url: String?, station: StationItem?) {
            val binding = fragment.binding

            val current = binding.viewModel?.stationLive?.value

            // If both are null, this also matches and forwards the URL.
            if (station == current) {
                // Throws if the fragment's activity is not a HomeActivity.
                val activity = fragment.activity as HomeActivity
                activity.onLogoUrl(url)
            }
        }
    }
