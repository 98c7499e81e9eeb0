/*
 * Shows the app's stations as a list inside the search screen. Tapping a row plays that station,
 * and a long press opens a station dialog. onCreateView inflates the binding and sets up the view
 * model before onViewCreated builds the adapter and starts observing the station repository. Each
 * station update resets the full and filtered lists, reapplies the container's current query in
 * search or list mode, and hides the list when it is empty. A playback change or a return from the
 * dialog redraws the whole adapter.
 */
package app.search.list

import analytics.feed.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListBaseBinding
import app.kotlin.logI
import app.presenter.UiMode
import app.stations2.FavouritesAdapter
import app.stations2.StationActionListener
import au.com.quavovan.R
import au.com.quavovan.model.hideKeyboard
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.dialog.StationDialogActivity
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.view.NoExceptionLinearLayoutManager
import com.renvolia.framework.lifecycle.AppLifecycleManager
import playback.AudioEvent
import player.Player
import search.SearchViewModel.SearchHost
import search.SearchViewModelB
import startup.StartupManager
import item.ItemViewModel

@Suppress("unused")
@SuppressLint("NotifyDataSetChanged")
class SearchListFragment : Fragment(),
    SearchHost<SearchViewModelB, SearchListFragment>,

    StationActionListener,
    ItemViewModel.PlayBarListener {

    companion object {
        const val NO_POSITION = 0
    }

    lateinit var viewModel: SearchViewModelB
    lateinit var binding: ListBaseBinding
    lateinit var adapter: FavouritesAdapter

    override val isPlaying: Boolean
        get() = true

    /**
     * Scroll listener to detect when the user is scrolling through the stations list.
     * When scrolling the keyboard will dismiss (if the search field is active).
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Movement with no vertical change is ignored, so only vertical scrolling can dismiss
            // the keyboard.
            if (dy == 0) return
            // The search container sits two fragment levels up. If it is not found there, the
            // listener does nothing.
            val container = parentFragment?.parentFragment as? SearchContainerFragment ?: return
            if (container.viewModel.uiMode.value == UiMode.SEARCH) {
                container.binding.edtSearch.hideKeyboard()
            }
        }
    }

    /** Launcher for the station dialog. */
    private val stationDialogLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The activity result is not inspected, so every return from the dialog redraws the list.
        onPlaybackReady()
    }

    override fun onStationLongClick(station: StationItem) {
        val intent = Intent(context, StationDialogActivity::class.java)
        // The dialog receives the station's id under this extra key.
        intent.putExtra("extra_station_id", station.theId)
        stationDialogLauncher.launch(intent)
    }

    /**
     * Responds to a station being selected. The station is played and its screen opened.
     * @param station the station to play.
     */
    override fun onStationSelected(station: StationItem) {
        // A stream-switch event is sent only when a station is already playing or buffering.
        // Starting from a stopped player sends none.
        if (Player.playbackState == AudioEvent.PlaybackState.PLAYING || Player.playbackState == AudioEvent.PlaybackState.BUFFERING) {
            val event = Analytics.createEvent(AnalyticsRepo.RadioAppEventType.STREAM_SWITCH, AppLifecycleManager.currentFragment?.javaClass)
            event.placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] = station.theTitle.toString()
            AnalyticsRepo.sendAnalyticEvent(event)
        }

        // Current playback is stopped before the chosen station starts.
        StationRepo.stopPlaying()
        StationRepo.play(station)

        onPlaybackReady()
        (activity as HomeActivity).openStationScreen(false, station)
    }

    override fun onAttached(vm: SearchViewModelB) {
        binding.listViewModel = vm
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logI("onCreateView()")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_list, container, false)
        // The view model is scoped to the fragment rather than its view.
        viewModel = ViewModelProvider(this)[SearchViewModelB::class.java]
        viewModel.binding = this
        // prefs is null when StartupManager has no current instance.
        viewModel.init(Player, StartupManager.current?.prefs, this)
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is removed from Player's listeners when the view goes away.
        Player.removeListener(viewModel)
        // This pairs with the scroll listener added at the end of onViewCreated.
        binding.recyclerView.removeOnScrollListener(scrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /** Setup the Adapter to handle the stations */
        adapter = FavouritesAdapter(viewLifecycleOwner, this)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = NoExceptionLinearLayoutManager(requireContext())

        /** Setup live observer to apply filter search text whenever the stations list changes. */
        StationRepo.inAppStations.initWithCurrentAndObserve(viewLifecycleOwner) { stations ->
            adapter.stations = stations
            // The filtered list starts as the full list. Resetting the container's query below
            // lets the current filter text be applied to the new stations.
            adapter.filteredStations = stations
            adapter.notifyDataSetChanged()
            // This cast relies on the same two-level nesting that the scroll listener checks with
            // a safe cast.
            with (parentFragment?.parentFragment as SearchContainerFragment) {
                if (viewModel.uiMode.value in setOf(UiMode.SEARCH, UiMode.LIST)) searchView.setQuery(viewModel.filterText.value, false)
            }
            // An empty station list hides the recycler view.
            binding.recyclerView.isVisible = stations.isNotEmpty()
        }

        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onPlaybackReady() {
        // The whole list is redrawn rather than only the affected rows.
        adapter.notifyDataSetChanged()
    }
}
