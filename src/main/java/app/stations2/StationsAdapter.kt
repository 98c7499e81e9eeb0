/*
 * Shows station cards. Each card is backed by a CardViewModel kept in the fragment's
 * ViewModelStore under the station's id, so its title, text and image survive rebinding. submit
 * replaces the list, the autoPlay flag and the playing station, then redraws everything.
 * updatePlayingStation sends integer payloads (1 buffering, 2 stopped, 3 playing) only to the old
 * and new rows. List payloads starting with 4 switch a card between now-playing info and plain
 * station info. Rows are read from the adapter's own list, not from the ListAdapter's.
 */
package app.stations2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.kotlin.Logger2
import app.ui.stations.CurrentStationListener
import app.viewmodel.CardViewModel
import au.com.quavovan.R
import app.databinding.CardBindingImpl as RowStationBinding
import au.com.quavovan.model.onair.OnAirStation
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.view.view.PulsatingConcentricCirclesView
import player.Player
import playback.AudioEvent.PlaybackState

class StationsAdapter(
    private val lifecycleOwner: LifecycleOwner,
    context: Context,
    private val itemWidth: Int,
    private val listener: CurrentStationListener,
    private val fragment: ViewModelStoreOwner
) : ListAdapter<Any, RecyclerView.ViewHolder>(StationDiffCallback()) {

    inner class RowViewHolder(val binding: RowStationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val pulsatingView: PulsatingConcentricCirclesView =
            binding.pulsatingAnimatingView

        // row states: 1 = buffering, 2 = stopped, 3 = playing
        fun updateState(state: Int) {
            // Buffering and playing both set isPlaying; only state 3 animates. Because the
            // animation is stopped first, a repeated or changed state never leaves an old
            // animation running.
            binding.viewModel?.let {
                it.isPlaying.value =
                    (state == 3) || (state == 1)
            }
            pulsatingView.stopAnimation()
            if (state == 3) {
                pulsatingView.startAnimation()
            }
        }
    }

    /**
     * Filled only by submit; getItemCount and both binds index it by adapter position.
     */
    val list = ArrayList<StationItem>()

    private val inflater = LayoutInflater.from(context)

    /**
     * During a full bind it is matched to rows by theId; updatePlayingStation finds its row with
     * equals.
     */
    var playingStation: StationItem? = null

    /**
     * Set from submit's isFavourites and passed to StationRepo.play on each tap.
     */
    var autoPlay: Boolean = false


    /**
     * Both branches leave 0, so every row gets type 0, the only type onCreateViewHolder accepts.
     */
    override fun getItemViewType(position: Int): Int {
        var layout = 0

        if (!list.isEmpty()) {
            layout = 0
        } else {
            // no station found
        }
        return layout
    }

    override fun getItemCount(): Int {
        return if (!list.isEmpty())
            list.size
        else
            emptyList<Any>().size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {
            0 -> {
                val binding = DataBindingUtil.inflate<RowStationBinding>(
                    inflater,
                    R.layout.row_station,
                    parent,
                    false
                )
                binding.lifecycleOwner = lifecycleOwner
                // Forces each card to itemWidth; if the root has no params, new ones fill the
                // parent's height.
                binding.root.run {
                    val params = layoutParams
                    if (params == null)
                        layoutParams =
                            RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    else {
                        params.width = itemWidth
                        layoutParams = params
                    }
                }

                RowViewHolder(binding)
            }
            else -> throw RuntimeException("There are invalid view types in StationsAdapter!")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType == 0) {
            val vh = viewHolder as RowViewHolder
            val station = list[position]
            // Keyed by station id, so the same CardViewModel returns for a station across binds
            // and holder reuse; a null theId throws here.
            val factory = ViewModelProvider(fragment)
            val vm =
                factory.get(station.theId!!, CardViewModel::class.java)
            val clickHandler = StationClickHandler(this)
            // A non-empty title means this view model was set up before, possibly with track or
            // show info. In that case only the click handler is refreshed and the current image
            // URL is reported to the listener, instead of resetting the card to station info.
            var wasInited = false
            vm.title.value?.let {
                if (it.isNotEmpty()) wasInited = true
            }
            if (!wasInited) {
                vm.station = station
                vm.clickHandler = clickHandler
                vm.title.value = station.theTitle
                vm.description.value = station.theDescription
                vm.imageUrl.value = station.watchLogoUrl
                vm.logoUrl.value = station.watchLogoUrl
                vm.isStationInfo.value = true
                Logger2.log(
                    vm,
                    "vm init with station info for ${station.theTitle}"
                )
            } else {
                vm.clickHandler = clickHandler
                vm.imageUrl.value?.let {
                    listener.onStationUpdated(it, station)
                }
            }
            vh.binding.apply {
                viewModel = vm
                // Only the playing station's row reflects the player (PLAYING gives 3, BUFFERING
                // gives 1, anything else 2); every other row is forced to stopped.
                if (playingStation?.theId == list[position].theId) {
                    vh.updateState(
                        when (Player.playbackState) {
                            PlaybackState.PLAYING -> 3
                            PlaybackState.BUFFERING -> 1
                            else -> 2
                        }
                    )
                } else {
                    vh.updateState(2)
                }
                // Applies the view model and state in this layout pass instead of on the next
                // frame.
                executePendingBindings()
            }

        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads this is a full bind; otherwise each payload is applied in list order
        // without rebuilding the view model.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
        } else {
            for (p in payloads) {
                // Integers 1, 3 and 2 are row states from updatePlayingStation; any other integer
                // is ignored.
                if (p in listOf(1, 3, 2)) {
                    val vh = viewHolder as RowViewHolder
                    vh.updateState(p as Int)
                } else if (p is List<*>) {
                    // List payloads carry a kind in slot 0 and data in slot 1; only kind 4 is
                    // handled, and its data is cast without a size check.
                    when (p[0] as Int) {
                        // now-playing info for the station
                        4 -> {
                            // A track shows its title, artist and image. A show puts its
                            // description in the title and its title in the description. Anything
                            // else, null included, restores the station's own title, description
                            // and logo.
                            if (p[1] is RecentTracks.Track) {
                                val vh = viewHolder as RowViewHolder
                                val track = p[1] as RecentTracks.Track
                                vh.binding.viewModel?.let { vm ->
                                    vm.title.value = track.title
                                    vm.description.value = track.artist
                                    vm.isStationInfo.value = false
                                    vm.imageUrl.value = track.imageUrl
                                    Logger2.log(
                                        vm,
                                        "vm for ${vm.station?.theTitle} updated with track info"
                                    )
                                }
                            } else if (p[1] is OnAirStation.OnAirShow) {
                                val vh = viewHolder as RowViewHolder
                                val show = p[1] as OnAirStation.OnAirShow
                                vh.binding.viewModel?.let { vm ->
                                    vm.title.value = show.description
                                    vm.description.value = show.title
                                    vm.isStationInfo.value = false
                                    vm.imageUrl.value = show.imageUrl
                                    Logger2.log(
                                        vm,
                                        "vm for ${vm.station?.theTitle} updated with show info"
                                    )
                                }
                            } else {
                                val vh = viewHolder as RowViewHolder
                                vh.binding.viewModel?.let { vm ->
                                    vm.title.value = vm.station?.theTitle
                                    vm.description.value = vm.station?.theDescription
                                    vm.isStationInfo.value = true
                                    vm.imageUrl.value = vm.station?.watchLogoUrl
                                    Logger2.log(
                                        vm,
                                        "vm for ${vm.station?.theTitle} reset with station info"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the row to stopped so its animation and playing flag don't carry over to another
     * station; the cast holds because only RowViewHolder is created.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as RowViewHolder).updateState(2)
    }

    /**
     * Shows [stations]; [isFavourites] tells whether they are the favourites list, so a tap plays
     * the station within that list. [current] is the station the player has.
     */
    fun submit(stations: List<StationItem>, isFavourites: Boolean, current: StationItem?) {
        list.clear()
        list.addAll(stations)
        autoPlay = isFavourites
        playingStation = current
        // Every visible row is rebound and reads playingStation for its state.
        notifyDataSetChanged()
    }

    /**
     * Moves the playing marker to station. Example: with the old station at index 2 and the new
     * one at index 5 with state 3, row 2 gets payload 2 and row 5 gets payload 3. If the station
     * is unchanged, the same row is notified twice, stopped first and then state.
     */
    fun updatePlayingStation(
        station: StationItem,
        state: Int
    ) {
        val oldPlayingStation = playingStation
        playingStation = station
        list.run {
            // indexOf uses equals; a station that is not listed, or a null old station, gives -1
            // and its row is skipped.
            val newIdx = indexOf(station)
            val oldIdx = indexOf(oldPlayingStation)
            if (oldIdx >= 0) notifyItemRangeChanged(oldIdx, 1, 2)
            if (newIdx >= 0) notifyItemRangeChanged(newIdx, 1, state)
        }

    }
}
