/*
 * Refreshes the list fragment's view model from its adapter's current stations, optionally forced.
 */
package app.favourites

class FavouriteRefreshAction(private val fragment: FavouriteListFragment, private val forceRefresh: Boolean) : () -> Unit {
    override fun invoke() {
        fragment.binding.viewModel?.refresh(fragment.adapter.getCurrentStations(), forceRefresh)
    }
}
