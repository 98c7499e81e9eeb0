package recentplayed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTextBinding
import app.databinding.PlayerBindingBase
import app.recent.RecentTracksViewModel
import au.com.quavovan.R
import au.com.quavovan.model.ObserverDispatcher
import au.com.quavovan.model.onair.OnAirRepo
import au.com.quavovan.model.onair.OnAirResponse
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.recent.RecentTracksRepo
import au.com.quavovan.model.recent.getCurrentPlaying
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import listitem.ItemTextViewModel

/**
 * A station's page (fragment_recently_played): its name, the track now playing, the show on air and
 * the tracks it played before, newest first, from the station's playout feed; its play button plays
 * the station.
 */
class RecentlyPlayedFragment : Fragment(), RecentTracksViewModel.Listener {

    /** The page's binding, which the on-air observer (ObserverDispatcher type 1) posts the current show through. */
    @JvmField var binding: PlayerBindingBase? = null

    private val adapter = TrackAdapter()

    private val viewModel: RecentTracksViewModel by lazy {
        ViewModelProvider(this).get(RecentTracksViewModel::class.java)
    }

    /** Posts the show on air for the page's station from the on-air feed. */
    private val onAirObserver = ObserverDispatcher(this, 1)

    private var station: StationItem? = null

    /**
     * Shows [station]'s page; a station without a playout feed lists no tracks.
     */
    fun setStation(station: StationItem) {
        this.station = station
        if (view != null) start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<PlayerBindingBase>(inflater, R.layout.fragment_recently_played, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        this.binding = binding
        // The binding's own field named root is the loading layout.
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.lifecycleOwner = viewLifecycleOwner
        viewModel.binding = this
        start()
        @Suppress("UNCHECKED_CAST")
        OnAirRepo.startObservingResponse(onAirObserver as Observer<OnAirResponse>, viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        @Suppress("UNCHECKED_CAST")
        OnAirRepo.stopObservingResponse(onAirObserver as Observer<OnAirResponse>)
        if (viewModel.recentTracksRepo != null) viewModel.stopObserving()
        viewModel.binding = null
    }

    private fun start() {
        // The view model's repo throws until it is first set.
        if (viewModel.recentTracksRepo != null) viewModel.stopObserving()
        val station = station
        viewModel.stationItem = station
        viewModel.stationName.value = station?.theTitle ?: ""
        viewModel.isFavourite.value = station?.theId?.let { StationRepo.isFavouriteStation(it) } ?: false
        viewModel.currentTrack.value = null
        viewModel.loading.value = true
        // A new view model rebinds the station's logo and description too.
        binding!!.setViewModel(viewModel)
        onAirObserver.onChanged(OnAirRepo.getOnAirShows())
        if (station == null) {
            showTracks(ArrayList())
            return
        }
        // An empty feed URL gives an empty list; the repo also plays the station.
        viewModel.recentTracksRepo = RecentTracksRepo.getRecentTracksRepoFor(station.playoutFeedUrl.orEmpty())
        viewModel.startObserving()
    }

    override fun onAttached(owner: RecentTracksViewModel) {}

    /** The track now playing heads the page; the others are its rows. */
    override fun showTracks(tracks: MutableList<RecentTracks.Track>) {
        val current = tracks.getCurrentPlaying()
        viewModel.currentTrack.value = current
        viewModel.loading.value = false
        adapter.tracks = tracks.filter { it !== current }
        adapter.notifyDataSetChanged()
    }

    /** One row_recent_tracks per track: its image (else the station's logo), title and artist. */
    private inner class TrackAdapter : RecyclerView.Adapter<TrackAdapter.Row>() {
        var tracks: List<RecentTracks.Track> = emptyList()

        inner class Row(val binding: ItemTextBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = tracks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_recent_tracks, parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val track = tracks[position]
            holder.binding.setViewModel(ItemTextViewModel(track.imageUrl, station?.watchLogoUrl, track.title, track.artist))
            holder.binding.executePendingBindings()
        }
    }
}
