/*
 * Drives a station header. setStation publishes the station, a visibility and alpha derived from
 * isGetAppValid and its favourite flag, then replaces the recent-tracks repo with the one for the
 * station's playout feed URL. Observation is stopped before that swap and started again after it.
 * showRecentTracks then shows the currently playing track, or the no-track state. When the station
 * has no feed URL, no repo is set and the view is told to show the station itself.
 */
package app.stations

import androidx.lifecycle.x_2
import app.presenter.RecentTracksPresenter
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.recent.RecentTracksRepo
import au.com.quavovan.model.recent.getCurrentPlaying
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.view.HorizontalSnappyRecyclerView

class StationRecentTracksPresenter : RecentTracksPresenter<StationRecentTracksPresenter.StationRecentTracksView>(),
        HorizontalSnappyRecyclerView.PositionListener {

    interface StationRecentTracksView : RecentTracksPresenter.RecentTracksView<StationRecentTracksPresenter> {
        fun showStation(station: StationItem)

        fun showError(message: String)

        fun showLoading()

        fun hideLoading()

        fun showTrack(track: RecentTracks.Track)

        fun showNoTrack()
    }

    /**
     * Click actions of the station header; the bound view implements it alongside
     * [StationRecentTracksView].
     */
    interface Callback {
        fun onFavouriteClicked()

        fun onRecentlyPlayedClicked()

        fun openUrl(url: String?)
    }

    /**
     * Replaced on every setStation and handed out by getRepo; null while the station has no
     * playout feed URL.
     */
    private var recentTracksRepo: RecentTracksRepo? = null

    override fun getRepo(): RecentTracksRepo? {
        return recentTracksRepo
    }

    override fun showRecentTracks(recentTracksMap: List<RecentTracks.Track>?) {
        // A null list and a list with no current track both lead to showNoTrack.
        val currentTrack = recentTracksMap?.run {
            getCurrentPlaying()
        }
        if (currentTrack == null) {
            binding?.showNoTrack()
        } else {
            binding?.showTrack(currentTrack)
        }
    }

    @JvmField val stationLive = x_2<StationItem?>()
    @JvmField val favouriteLive = x_2<Boolean>()
    @JvmField val playingLive = x_2<Boolean>()

    @JvmField val visibleLive = x_2<Boolean>()
    @JvmField val alphaLive = x_2<Float>()

    fun setStation(station: StationItem) {
        stationLive.value = station
        visibleLive.value = station.isGetAppValid()
        // Example: a station failing isGetAppValid is hidden and drawn at alpha 0.5, while a valid
        // one is visible at 1.0.
        alphaLive.value = if (station.isGetAppValid()) 1.0f else .5f
        updateFavourite()
        // Observation is stopped here and started again only after recentTracksRepo has been
        // reassigned.
        stopObserving()
        // A null and an empty feed URL both leave the repo null.
        recentTracksRepo = if (!station.playoutFeedUrl.isNullOrEmpty()) {
            station.playoutFeedUrl?.run {
                RecentTracksRepo.getRecentTracksRepoFor(this)
            }
        } else {
            null
        }
        startObserving()
        recentTracksRepo ?: run {
            // show station if we don't have a play out feed URL
            binding?.showStation(station)
        }
    }

    fun updateFavourite() {
       // False when no station is set, when its theId is null, or when StationRepo does not list
       // it as a favourite.
       favouriteLive.value = stationLive.value?.theId?.let { StationRepo.isFavouriteStation(it) } ?: false
    }
}
