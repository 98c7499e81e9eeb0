package recentplayed

import app.base.BaseContainerFragment
import au.com.quavovan.model.stations.StationItem
import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton
import com.renvolia.framework.fragments.StepFragmentContainer

/**
 * A tab whose pages are steps of [currentFragment]; after its own [stepCount] steps comes the
 * recently played page of a station.
 */
abstract class RecentlyPlayedHostFragment : BaseContainerFragment() {

    internal abstract val castButton: ThemeableMediaRouteButton

    /** How many steps the host has before the recently played page. */
    abstract val stepCount: Int

    abstract val currentFragment: StepFragmentContainer

    private var recentlyPlayed: RecentlyPlayedFragment? = null

    /** The recently played page, one per host. */
    fun recentlyPlayedFragment(): RecentlyPlayedFragment =
        recentlyPlayed ?: RecentlyPlayedFragment().also { recentlyPlayed = it }

    abstract fun showList()

    abstract fun exitReorderMode()

    /** Opens the recently played page for [station]. */
    open fun showRecentlyPlayed(station: StationItem) {
        recentlyPlayedFragment().setStation(station)
        currentFragment.showStep(stepCount, false)
    }

    /** True while the recently played page is shown. */
    open fun canNavigateBack(): Boolean = currentFragment.current is RecentlyPlayedFragment

    override fun hasBackStack(): Boolean = canNavigateBack()

    override fun handleBack() {
        currentFragment.navigateBack()
    }
}
