/*
 * Shows the stations carousel and keeps it in step with a StationRecentTracksPresenter.
 * onViewCreated binds the presenter into the layout, builds a StationsAdapter and observes both
 * the presenter's selected station and StationRepo's current list. The presenter then calls back
 * through the StationRecentTracksView methods, whose station and track updates reach a single card
 * as a payload update. Header actions toggle the favourite or push the recently played page onto
 * the parent's stack.
 */
package app.ui.stations

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.databinding.StationFavouriteBinding
import app.fragment.tags.FragmentTracker
import app.stations.StationRecentTracksPresenter
import app.stations2.StationsAdapter
import au.com.quavovan.R
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import com.renvolia.framework.fragments.NavigatorContainerFragment
import recentplayed.RecentlyPlayedFragment

/**
 * The stations carousel: the current list of stations, one card each, with the selected
 * station's title and now-playing track above it.
 */
class StationsFragment : Fragment(), StationRecentTracksPresenter.StationRecentTracksView,
    StationRecentTracksPresenter.Callback {

    /**
     * Set in onCreateView; showError and showLoading write to it.
     */
    lateinit var binding: StationFavouriteBinding

    /**
     * Null outside the view's life, so card updates made then do nothing.
     */
    var stationAdapter: StationsAdapter? = null

    /** The presenter of the selected station; created on first use. */
    val viewModel: StationRecentTracksPresenter by lazy {
        // Scoped to the fragment, so it outlives view recreation; its view reference is cleared in
        // onDestroyView.
        ViewModelProvider(this).get(StationRecentTracksPresenter::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_stations, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel.binding = this
        binding.setViewModel(viewModel)
        binding.recyclerView.setPositionListener(viewModel)

        stationAdapter = StationsAdapter(
            viewLifecycleOwner,
            requireContext(),
            resources.displayMetrics.widthPixels,
            CurrentStationListener(this),
            this
        )
        binding.recyclerView.adapter = stationAdapter

        val onStationSelected = StationSelectedHandler(this)
        // Both observers are tied to the view lifecycle, so a recreated view registers fresh ones
        // without doubling them.
        viewModel.stationLive.observe(viewLifecycleOwner) { onStationSelected(it) }
        StationRepo.currentList.observe(viewLifecycleOwner, StationListObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.binding = null
        stationAdapter = null
    }

    /**
     * Scrolls the carousel to [station]; nothing happens when it is not in the list.
     */
    fun scrollToStation(station: StationItem, smooth: Boolean) {
        // Matched by equals: with the list [A, B, C] and station C, position is 2. A missing
        // adapter or station gives -1, and nothing scrolls.
        val position = stationAdapter?.list?.indexOf(station) ?: -1
        if (position < 0) return
        if (smooth) {
            binding.recyclerView.smoothScrollToPosition(position)
        } else {
            binding.recyclerView.scrollToPosition(position)
        }
    }

    override fun onAttached(owner: StationRecentTracksPresenter) {
        binding.setViewModel(owner)
    }

    override fun showStation(station: StationItem) {
        // A payload update rebinds just that card with the station instead of redrawing the list;
        // a station not in the list changes nothing.
        stationAdapter?.run { list.indexOf(station).takeIf { it >= 0 }?.let { notifyItemChanged(it, listOf(4, station)) } }
    }

    // The track shows on the station's card (the adapter's payload 4); the header's titleView is the favourite's label.
    override fun showTrack(track: RecentTracks.Track) {
        // The selected station's card gets the track; with no selection or no matching card,
        // nothing changes.
        stationAdapter?.run { list.indexOf(viewModel.stationLive.value).takeIf { it >= 0 }?.let { notifyItemChanged(it, listOf(4, track)) } }
    }

    override fun showNoTrack() {
        viewModel.stationLive.value?.let { showStation(it) }
    }

    override fun showError(message: String) {
        binding.subtitleView.text = message
    }

    override fun showLoading() {
        binding.subtitleView.setText(R.string.loading)
    }

    override fun hideLoading() {
        // Ends loading by refreshing the selected card; the subtitle keeps its last text.
        showNoTrack()
    }

    override fun onFavouriteClicked() {
        // Toggles the favourite state of the selected station; with none selected, nothing
        // happens.
        val id = viewModel.stationLive.value?.theId ?: return
        if (StationRepo.isFavouriteStation(id)) StationRepo.removeFromFavourites(id) else StationRepo.addToFavourites(id)
    }

    /** The station's recently played tracks open as the next page of the tab's stack. */
    override fun onRecentlyPlayedClicked() {
        val station = viewModel.stationLive.value ?: return
        (parentFragment as? NavigatorContainerFragment)?.navigator?.let {
            FragmentTracker.FragmentTagBuilder.trackFragment(it, RecentlyPlayedFragment().apply { setStation(station) })
        }
    }

    override fun openUrl(url: String?) {
        if (!url.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
