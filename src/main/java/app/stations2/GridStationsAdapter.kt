/*
 * Shows station items as grid cells. Each cell is inflated through data binding, tied to the host
 * lifecycle and sized from the list's width. Binding wraps the item in a fresh StationViewModel
 * and installs a listener that passes the station to the OnStationClickListener.
 */
package app.stations2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.StationViewModel
import au.com.quavovan.R
import app.databinding.StationItemBinding as RowGridStationBinding
import au.com.quavovan.model.stations.StationItem

class GridStationsAdapter(
    private val host: LifecycleOwner,
    private val onStationClickListener: OnStationClickListener,
    private val extraHeight: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read directly by getItemCount and onBindViewHolder; assigning or changing it does not notify
     * the adapter.
     */
    var items = ArrayList<StationItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<RowGridStationBinding>(
            inflater,
            R.layout.row_grid_station, parent, false
        )
        binding.lifecycleOwner = host

        val item = binding.rootLayout
        // The cast needs the root to carry GridLayoutManager params, generated because it was
        // inflated against the parent, or a ClassCastException is thrown.
        val layoutParams = item.layoutParams as GridLayoutManager.LayoutParams
        // Example: a 1080 px wide parent and extraHeight 40 give 360 + 40 = 400 px; an unmeasured
        // parent gives only extraHeight.
        layoutParams.height = ((parent.measuredWidth / 3) + extraHeight)
        item.layoutParams = layoutParams
        return GridStationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as GridStationViewHolder
        if (itemCount != 0) {
            val station = items[position]
            val vm =
                StationViewModel().apply { this.station = station }

            vh.binding.apply {

                this.stationViewModel = vm
                executePendingBindings()
            }

            // The listener captures this station, so a later change to items does not alter what a
            // tap on this cell reports.
            vh.itemView.setOnClickListener(GridStationClickListener(this, station))

        }
    }

    /** Reports a tap on the cell of [station] to the adapter's click listener. */
    class GridStationClickListener(private val adapter: GridStationsAdapter, private val station: StationItem) : View.OnClickListener {
        override fun onClick(v: View?) = adapter.onStationClickListener.onStationClick(station)
    }
}
