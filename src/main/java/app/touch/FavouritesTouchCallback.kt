package app.touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.stations2.FavouritesAdapter
import java.util.Collections

/**
 * Lets the favourites rows be dragged up and down while [adapter] is in reorder mode; the new
 * order is kept in the adapter's lists (saved when reorder mode is left). Rows are not swiped.
 */
class FavouritesTouchCallback(private val adapter: FavouritesAdapter) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = adapter.reorderMode

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (adapter.reorderMode) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = source.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        val shown = adapter.filteredStations
        if (from !in shown.indices || to !in shown.indices) return false
        Collections.swap(shown, from, to)
        adapter.stations?.takeIf { it !== shown && it.size == shown.size }?.let { Collections.swap(it, from, to) }
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
