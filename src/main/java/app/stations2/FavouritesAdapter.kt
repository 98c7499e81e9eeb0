package app.stations2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.StationPlayerBaseBinding
import au.com.quavovan.R
import au.com.quavovan.model.stations.StationItem
import player.Player
import playback.AudioEvent.PlaybackState
import stations.StationPlayerViewModel

/**
 * Station rows for the favourites and search lists. [stations] is the list a filter runs over
 * (null until one is given); [filteredStations] are the rows shown. Taps and long presses go to
 * [listener].
 */
class FavouritesAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val listener: StationActionListener
) : RecyclerView.Adapter<StationViewHolder>() {

    var stations: ArrayList<StationItem>? = null

    var filteredStations: ArrayList<StationItem> = ArrayList()

    /** Shows every station given, unfiltered. */
    var allStations: ArrayList<StationItem>
        get() = filteredStations
        set(value) {
            filteredStations = value
        }

    /** True while the rows are being reordered (rows show their drag handles). */
    var reorderMode = false

    /** Runs after a filter has published its rows, instead of redrawing the list. */
    var refreshAction: (() -> Unit)? = null

    val filter: Filter = StationFilter(this)

    /** [observer] hears the next change of the rows (it may unregister itself then). */
    fun initFilter(observer: RecyclerView.AdapterDataObserver) {
        registerAdapterDataObserver(observer)
    }

    /** The stations shown now. */
    fun getCurrentStations(): ArrayList<StationItem> = filteredStations

    override fun getItemCount(): Int = filteredStations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val binding = DataBindingUtil.inflate<StationPlayerBaseBinding>(
            LayoutInflater.from(parent.context), R.layout.row_list_station, parent, false
        )
        binding.lifecycleOwner = lifecycleOwner
        return StationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = filteredStations[position]
        val isCurrent = Player.currentService == station
        holder.binding.setPlayerViewModel(StationPlayerViewModel(station, listener).apply {
            selected.value = isCurrent
            editMode.value = reorderMode
            playing.value = isCurrent &&
                Player.playbackState in listOf(PlaybackState.PLAYING, PlaybackState.BUFFERING)
        })
        holder.binding.executePendingBindings()
    }

    /**
     * Keeps the stations of [adapter] whose name, keywords ([StationItem.hasKeyWord]), markets,
     * brands or frequencies contain the query, ignoring case; an empty query keeps them all.
     */
    class StationFilter(private val adapter: FavouritesAdapter) : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim().orEmpty()
            val all = adapter.stations.orEmpty()
            val matches = if (query.isEmpty()) {
                ArrayList(all)
            } else {
                ArrayList(all.filter { station ->
                    station.hasKeyWord(query) || listOf(station.theTitle, station.searchMarkets, station.searchBrands, station.searchFrequencies)
                        .any { it?.contains(query, ignoreCase = true) == true }
                })
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            adapter.filteredStations = results.values as ArrayList<StationItem>
            adapter.refreshAction?.invoke() ?: adapter.notifyDataSetChanged()
        }
    }
}
