package app.favourites

import androidx.recyclerview.widget.RecyclerView
import app.stations2.FavouritesAdapter

// Applies the search query once the adapter data has changed, then detaches itself.
class FilterOnChangeObserver(private val fragment: FavouriteListFragment, private val query: String) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // Unregistering first makes this one-shot, so a data change raised by filtering does not
        // run it again.
        fragment.adapter.unregisterAdapterDataObserver(this)
        FavouritesAdapter.StationFilter(fragment.adapter).filter(query)
    }
}
