/*
 * Shows favourite stations as a vertical list whose rows can be played, long-pressed for a station
 * dialog, or handled by a FavouritesTouchCallback. onCreateView inflates the binding, gets the
 * ListViewModel, points it back at this fragment, builds the FavouritesAdapter and calls init.
 * onViewCreated then attaches the adapter, linear layout manager, scroll listener and touch
 * helper. showStations, from the FavouriteView contract, loads the adapter and reports the count
 * to the grandparent FavouriteContainerFragment. While that container is in search mode, vertical
 * scrolling hides its search keyboard. onDestroyView removes the view model from the player's
 * listeners and detaches the scroll listener.
 */
package app.favourites

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.feed.Analytics
import app.callbacks.DispatchingCallback
import app.databinding.RecyclerBinding
import item.ItemViewModel
import app.kotlin.log
import app.list.ListViewModel
import app.presenter.UiMode
import app.stations2.FavouritesAdapter
import app.stations2.StationActionListener
import app.touch.FavouritesTouchCallback
import au.com.quavovan.R
import au.com.quavovan.model.hideKeyboard
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.dialog.StationDialogActivity
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.view.NoExceptionLinearLayoutManager
import au.com.quavovan.viewmodel.fragment.favourite.FavouriteFragmentVM
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.Player
import playback.AudioEvent
import startup.StartupManager

class FavouriteListFragment : Fragment(), FavouriteFragmentVM.FavouriteView<FavouriteListFragment, ListViewModel>, StationActionListener, ItemViewModel.PlayBarListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var viewModel: ListViewModel
    lateinit var binding: RecyclerBinding
    lateinit var adapter: FavouritesAdapter

    override fun lifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    override fun isListMode(): Boolean = true

    override fun bindViewModel(vm: ViewModel) {
        binding.viewModel = vm as ListViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log(this@FavouriteListFragment, "onCreateView()")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favourite_list, container, false)

        viewModel = ViewModelProvider(this).get(ListViewModel::class.java).also {
            it.binding = this
        }

        // The adapter is built here but only attached to the RecyclerView in onViewCreated, after
        // init has already been called.
        adapter = FavouritesAdapter(viewLifecycleOwner, this)

        viewModel.init(Player.instance, StartupManager.current?.prefs, this@FavouriteListFragment)
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter

        val layoutManager = NoExceptionLinearLayoutManager(requireActivity())
        binding.recyclerView.layoutManager = layoutManager

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Added here and removed in onDestroyView, so the listener lives only as long as the view.
        binding.recyclerView.addOnScrollListener(scrollListener)
        binding.recyclerView.itemAnimator = binding.recyclerView.itemAnimator

        // The callback works on the same adapter instance the list shows.
        val touchHelper = ItemTouchHelper(FavouritesTouchCallback(adapter))
        touchHelper.attachToRecyclerView(binding.recyclerView)
    }

    /**
     * The cast below throws if the grandparent fragment is missing or is not a
     * FavouriteContainerFragment.
     */
    override fun showStations(stations: ArrayList<StationItem>) {
        (parentFragment?.parentFragment as FavouriteContainerFragment).updateFavouritesCount(stations.size)
        // stations and allStations get the same ArrayList instance, and every row is rebound
        // because the whole list is replaced.
        adapter.stations = stations
        adapter.allStations = stations
        adapter.notifyDataSetChanged()
        // An empty list hides the RecyclerView, while the container is still told the count is 0.
        binding.recyclerView.visibility = if (stations.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Rebinds every row when playback is ready; onStationSelected also calls it straight after
     * starting a station.
     */
    override fun onPlaybackReady() {
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewModel?.let {
            Player.instance.removeListener(it)
        }
        binding.recyclerView.removeOnScrollListener(scrollListener)
    }

    override fun onStationSelected(station: StationItem) {
        val player = Player.instance
        // A stream-switch event is logged only when audio is already playing or buffering, tagged
        // with the station title and the current fragment's class.
        if (player.playbackState == AudioEvent.PlaybackState.PLAYING || player.playbackState == AudioEvent.PlaybackState.BUFFERING) {
            AnalyticsRepo.sendAnalyticEvent(
                Analytics.createEvent(AnalyticsRepo.RadioAppEventType.STREAM_SWITCH, AppLifecycleManager.currentFragment?.javaClass).also {
                    it.placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] = station.theTitle.toString()
                })
        }
        StationRepo.stopPlaying()
        StationRepo.play(station, true)
        onPlaybackReady()
        (activity as HomeActivity).openStationScreen(true, station)
    }

    override fun onStationLongClick(station: StationItem) {
        stationDialogLauncher.launch(Intent(context, StationDialogActivity::class.java).apply {
            // The dialog activity receives only the station's id under extra_station_id; its
            // result comes back through stationDialogLauncher.
            putExtra("extra_station_id", station.theId)
        })
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only vertical movement counts, so horizontal-only scroll events (dy == 0) leave the
            // keyboard alone; the as? cast makes this a no-op under any other host.
            if (dy != 0) {
                (parentFragment?.parentFragment as? FavouriteContainerFragment)?.let { host ->
                    if (host.viewModel.uiMode.value == UiMode.SEARCH) {
                        host.binding.edtSearch.hideKeyboard()
                    }
                }
            }
        }
    }
    /**
     * registerForActivityResult must be called before the fragment is started. A property
     * initializer runs at construction. DispatchingCallback carries out the dialog's result.
     */
    private val stationDialogLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchingCallback(this, 0)::onActivityResult)

    /**
     * Rebinds all rows without changing the adapter's data.
     */
    fun notifyListChanged() {
        adapter.notifyDataSetChanged()
    }
}
