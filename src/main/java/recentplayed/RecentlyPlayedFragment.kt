package recentplayed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recent.RecentTracksViewModel
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.recent.RecentTracksRepo
import au.com.quavovan.model.stations.StationItem

/**
 * The tracks a station played recently, newest first, from the station's playout feed.
 */
class RecentlyPlayedFragment : Fragment(), RecentTracksViewModel.Listener {

    /** The player binding that the on-air observer (ObserverDispatcher type 1) posts the current show through. */
    @JvmField var binding: app.databinding.PlayerBindingBase? = null

    private val adapter = TrackAdapter()

    private val viewModel: RecentTracksViewModel by lazy {
        ViewModelProvider(this).get(RecentTracksViewModel::class.java)
    }

    private var station: StationItem? = null

    /**
     * Shows [station]'s tracks; a station without a playout feed shows none.
     */
    fun setStation(station: StationItem) {
        this.station = station
        if (view != null) start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@RecentlyPlayedFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.binding = this
        start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (viewModel.recentTracksRepo != null) viewModel.stopObserving()
        viewModel.binding = null
    }

    private fun start() {
        val feedUrl = station?.playoutFeedUrl
        if (feedUrl.isNullOrEmpty()) {
            showTracks(ArrayList())
            return
        }
        // The view model's repo throws until it is first set.
        if (viewModel.recentTracksRepo != null) viewModel.stopObserving()
        viewModel.stationItem = station
        viewModel.recentTracksRepo = RecentTracksRepo.getRecentTracksRepoFor(feedUrl)
        viewModel.startObserving()
    }

    override fun onAttached(owner: RecentTracksViewModel) {}

    override fun showTracks(tracks: MutableList<RecentTracks.Track>) {
        adapter.tracks = tracks
        adapter.notifyDataSetChanged()
    }

    /** One row per track: title over artist. */
    private class TrackAdapter : RecyclerView.Adapter<TrackAdapter.Row>() {
        var tracks: List<RecentTracks.Track> = emptyList()

        class Row(view: View) : RecyclerView.ViewHolder(view) {
            val title = view.findViewById<View>(android.R.id.text1) as TextView
            val artist = view.findViewById<View>(android.R.id.text2) as TextView
        }

        override fun getItemCount() = tracks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        )

        override fun onBindViewHolder(holder: Row, position: Int) {
            holder.title.text = tracks[position].title
            holder.artist.text = tracks[position].artist
        }
    }
}
