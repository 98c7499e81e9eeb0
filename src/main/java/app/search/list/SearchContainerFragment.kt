/*
 * Hosts the search tab as a two-step page stack, with MainPresenter as its logic. onViewCreated
 * makes this fragment the presenter's view. After that the presenter calls back through View2
 * (showList, showRecentlyPlayed, submitSearch and others), while the fragment writes the
 * presenter's LiveData for filter text, chosen station and UI mode. Search text reaches the
 * station list only through submitSearch, which stores it and runs the list adapter's filter.
 */
package app.search.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.databinding.SearchToolbarBinding
import app.presenter.MainPresenter
import app.presenter.UiMode
import au.com.quavovan.R
import au.com.quavovan.model.showKeyboard
import au.com.quavovan.model.stations.StationItem
import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton
import com.renvolia.framework.fragments.NavigatorStackFactory
import com.renvolia.framework.fragments.StepFragmentContainer
import player.Player
import recentplayed.RecentlyPlayedHostFragment

/**
 * Root of the search tab: the search toolbar over the station list (step 0) and, for a chosen
 * station, its recently played page (step 1).
 */
class SearchContainerFragment : RecentlyPlayedHostFragment(), MainPresenter.View2 {

    /**
     * Set in onCreateView; castButton, clearFocus and onAttached read it, so they need the view to
     * exist.
     */
    lateinit var binding: SearchToolbarBinding
    /**
     * Set in onViewCreated; the callbacks that write presenter state need it set first.
     */
    lateinit var viewModel: MainPresenter

    override val castButton: ThemeableMediaRouteButton
        get() = binding.chromecastButton

    override val stepCount: Int
        get() = 1

    /**
     * Built on the first read of currentFragment; step 1 maps to the recently played page, any
     * other step, 0 included, to a new SearchListFragment.
     */
    private val stepper = lazy(NavigatorStackFactory(2, R.id.stepFragmentContainer, this) {
        when (it) {
            1 -> recentlyPlayedFragment()
            else -> SearchListFragment()
        }
    })

    override val currentFragment: StepFragmentContainer
        get() = stepper.value

    /** Puts text into the search field and filters the list by it, as typing does. */
    val searchView = SearchQuery()

    inner class SearchQuery {
        fun setQuery(query: CharSequence?, submit: Boolean) {
            // A null query is sent as an empty one.
            submitSearch(query ?: "", submit)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_child_container, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(MainPresenter::class.java)
        // Set before setupUiMode so the presenter already has its view when the mode is applied.
        viewModel.binding = this
        binding.lifecycleOwner = viewLifecycleOwner
        Player.config.controller.setRouteSelector(castButton)
        viewModel.setupUiMode()
        // Each new view starts on the station list.
        currentFragment.showStep(0, true)
        viewModel.searchQuery.value = getString(R.string.tab_search)
        viewModel.titleText.value = getString(R.string.search_hint_stations_shows)
    }

    /** Opens the recently played page of [station]. */
    fun openStation(station: StationItem) {
        showRecentlyPlayed(station)
    }

    override fun showRecentlyPlayed(station: StationItem) {
        // The host class's implementation is named explicitly; the presenter is then told the
        // station and switched to recently played mode.
        super<RecentlyPlayedHostFragment>.showRecentlyPlayed(station)
        viewModel.stationItem.value = station
        viewModel.uiMode.value = UiMode.RECENTLY_PLAYED
    }

    override fun showList() {
        currentFragment.showStep(0, true)
    }

    override fun exitReorderMode() {
        viewModel.uiMode.value = UiMode.LIST
    }

    /**
     * Presenter observers follow the view's lifecycle, so they stop when the view is destroyed
     * rather than the fragment.
     */
    override fun getLifecycleOwner(): LifecycleOwner = viewLifecycleOwner

    override fun onAttached(owner: MainPresenter) {
        binding.setViewModel(owner)
        owner.analytics.attachPlayer(Player)
    }

    override fun clearFocus() {
        binding.edtSearch.clearFocus()
    }

    override fun submitSearch(query: CharSequence, closeSearch: Boolean) {
        viewModel.filterText.value = query.toString()
        (currentFragment.current as? SearchListFragment)?.takeIf { it.view != null }?.apply {
            // the no-results view follows each filter's count
            adapter.refreshAction = {
                adapter.notifyDataSetChanged()
                viewModel.updateResultsCount(adapter.itemCount, adapter.stations.isNullOrEmpty())
            }
            // Filtering runs off the main thread; once rows are published, the refreshAction set
            // above redraws them and reports the shown count and whether the source list is empty.
            // The filter text is stored even when the list step is not current or has no view.
            adapter.filter.filter(query)
        }
    }

    /**
     * This tab has no grid, so a grid request shows the list.
     */
    override fun showGrid() {
        showList()
    }

    /** The search field is asked for (SEARCH mode): the list shows and the keyboard opens. */
    override fun showRecentlyPlayed() {
        showList()
        binding.edtSearch.showKeyboard()
    }

    override fun dismissDialog() {
        closeDialog()
    }

    override fun isReorderMode(): Boolean = false
}
