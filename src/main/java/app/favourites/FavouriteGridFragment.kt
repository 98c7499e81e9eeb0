/*
 * Shows favourite stations in a grid and starts playback when one is tapped. onCreateView inflates
 * the binding, gets the GridViewModel, points its binding back at this fragment, wires the
 * GridStationsAdapter and grid layout manager, then calls init. showStations, from the
 * FavouriteView contract, fills the adapter and reports the count to the grandparent
 * FavouriteContainerFragment. A tap restarts playback on the chosen station and opens its screen
 * in HomeActivity. onDestroyView removes the bound view model from the player's listeners.
 */
package app.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import analytics.feed.Analytics
import app.databinding.ListBinding
import item.ItemViewModel
import app.kotlin.log
import app.list.GridViewModel
import app.stations2.GridStationsAdapter
import app.stations2.OnStationClickListener
import au.com.quavovan.R
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.home.HomeActivity
import au.com.quavovan.view.view.NoExceptionGridLayoutManager
import au.com.quavovan.viewmodel.fragment.favourite.FavouriteFragmentVM
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.Player
import playback.AudioEvent
import startup.StartupManager

class FavouriteGridFragment : Fragment(), FavouriteFragmentVM.FavouriteView<FavouriteGridFragment, GridViewModel>, OnStationClickListener, ItemViewModel.PlayBarListener {
    lateinit var viewModel: GridViewModel
    lateinit var binding: ListBinding
    lateinit var adapter: GridStationsAdapter

    override fun lifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    override fun onStationClick(item: StationItem) {
        val player = Player.instance
        // A switch event is sent only when something is already playing or buffering, so a first
        // start from idle or pause is not counted as a switch.
        if (player.playbackState == AudioEvent.PlaybackState.PLAYING || player.playbackState == AudioEvent.PlaybackState.BUFFERING) {
            AnalyticsRepo.sendAnalyticEvent(
                Analytics.createEvent(AnalyticsRepo.RadioAppEventType.STREAM_SWITCH, AppLifecycleManager.currentFragment?.javaClass).also {
                    it.placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] = item.theTitle.toString()
                })
        }
        StationRepo.stopPlaying()
        StationRepo.play(item, true)
        (activity as HomeActivity).openStationScreen(true, item)
    }

    override fun isListMode(): Boolean = false

    override fun bindViewModel(vm: ViewModel) {
        binding.viewModel = vm as GridViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log(this@FavouriteGridFragment, "onCreateView()")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favourite_grid, container, false)

        // ViewModelProvider(this) scopes the view model to the fragment rather than its view, so
        // the same instance can be returned across view recreations and its binding is reset to
        // this fragment each time.
        viewModel = ViewModelProvider(this).get(GridViewModel::class.java).also {
            it.binding = this
        }

        adapter = GridStationsAdapter(viewLifecycleOwner, this, resources.getDimensionPixelSize(R.dimen.margin_huge))
        binding.recyclerView.adapter = adapter

        val layoutManager = NoExceptionGridLayoutManager(requireActivity())
        binding.recyclerView.layoutManager = layoutManager

        // prefs may be null here, because StartupManager.current is optional.
        viewModel.init(Player.instance, StartupManager.current?.prefs, this@FavouriteGridFragment)
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun showStations(stations: ArrayList<StationItem>) {
        (parentFragment?.parentFragment as FavouriteContainerFragment).updateFavouritesCount(stations.size)
        adapter.items = stations
        adapter.notifyDataSetChanged()
        // An empty list hides the grid entirely, while the container is still told the count is 0.
        binding.recyclerView.visibility = if (stations.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onPlaybackReady() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // binding.viewModel is null if bindViewModel never ran, and then no listener is removed.
        binding.viewModel?.let {
            Player.instance.removeListener(it)
        }
    }
}
