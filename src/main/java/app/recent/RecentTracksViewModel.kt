/*
 * Holds LiveData state for a recent-tracks screen and passes track lists from
 * RecentTracksPresenter to a bound Listener. recentTracksRepo must be assigned before getRepo is
 * called. isRefreshing is cleared whenever tracks arrive or the presenter stops.
 */
package app.recent

import androidx.lifecycle.MutableLiveData
import au.com.quavovan.model.onair.OnAirStation
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.recent.RecentTracksRepo
import au.com.quavovan.model.stations.StationItem
import app.presenter.RecentTracksPresenter

class RecentTracksViewModel : RecentTracksPresenter<RecentTracksViewModel.Listener>() {

    @JvmField var stationItem: StationItem? = null
    var recentTracksRepo: RecentTracksRepo? = null
    @JvmField val onAirShow = MutableLiveData<OnAirStation.OnAirShow>()
    @JvmField val loading = MutableLiveData<Boolean>(true)
    @JvmField val stationName = MutableLiveData<String>("")
    @JvmField val currentTrack = MutableLiveData<RecentTracks.Track>()
    @JvmField val isFavourite = MutableLiveData<Boolean>(false)
    @JvmField val isSubscribed = MutableLiveData<Boolean>(false)
    val isRefreshing = MutableLiveData<Boolean>()

    override fun getRepo(): RecentTracksRepo {
        return recentTracksRepo
            ?: throw UninitializedPropertyAccessException("lateinit property recentTracksRepoPrivate has not been initialized")
    }

    override fun onStop() {
        super.onStop()
        // LiveData.setValue must run on the main thread, so onStop has to be called there.
        isRefreshing.setValue(false)
        stopObserving()
    }

    override fun showRecentTracks(tracks: List<RecentTracks.Track>?) {
        isRefreshing.setValue(false)
        // A null list becomes an empty ArrayList, and the Listener always gets a fresh mutable
        // copy. With no binding the tracks are dropped.
        binding?.showTracks(ArrayList(tracks.orEmpty()))
    }

    interface Listener : RecentTracksPresenter.RecentTracksView<RecentTracksViewModel> {
        fun showTracks(tracks: MutableList<RecentTracks.Track>)
    }
}
