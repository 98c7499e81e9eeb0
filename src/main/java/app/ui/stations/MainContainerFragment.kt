package app.ui.stations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.base.BaseContainerFragment
import app.fragment.tags.FragmentTracker
import au.com.quavovan.R
import com.renvolia.framework.fragments.NavigatorContainerFragment

/**
 * Root of the stations tab. It holds a page stack (a NavigatorContainerFragment) whose first page
 * is the StationsFragment carousel. The home screen writes "selectedStation",
 * "displayFavouritesList" and "showStationScreen" into its arguments before selecting the tab.
 */
class MainContainerFragment : BaseContainerFragment() {

    val viewModel: StationsContainerViewModel by lazy {
        ViewModelProvider(this).get(StationsContainerViewModel::class.java)
    }

    private val stack: NavigatorContainerFragment?
        get() = childFragmentManager.findFragmentById(R.id.stationsContainer) as? NavigatorContainerFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentContainerView(inflater.context).apply {
        id = R.id.stationsContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (stack == null) {
            childFragmentManager.registerFragmentLifecycleCallbacks(ShowStationsPage(), false)
            // fragmentArgument keeps each property under its own name.
            val stackFragment = NavigatorContainerFragment().apply {
                arguments = bundleOf("index" to 0, "containerId" to R.id.stationsStackContainer)
            }
            childFragmentManager.beginTransaction()
                .add(R.id.stationsContainer, stackFragment)
                .commitNow()
        }
    }

    override fun onResume() {
        super.onResume()
        val args = arguments ?: return
        args.remove("displayFavouritesList")
        if (args.getBoolean("showStationScreen")) {
            args.remove("showStationScreen")
            // Back to the carousel, which picks up "selectedStation" when the list is next shown.
            stack?.navigator?.pop(null, false)
        }
    }

    override fun hasBackStack(): Boolean = (stack?.navigator?.getBackStackEntries()?.size ?: 0) > 1

    /** Goes back one page; the carousel itself stays. */
    override fun handleBack() {
        if (hasBackStack()) {
            stack?.childFragmentManager?.popBackStack()
        }
    }

    /**
     * Puts the carousel on the stack once the stack's view exists.
     */
    private class ShowStationsPage : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            if (f is NavigatorContainerFragment) {
                fm.unregisterFragmentLifecycleCallbacks(this)
                if (f.navigator.getBackStackEntries().isEmpty()) {
                    FragmentTracker.FragmentTagBuilder.trackFragment(f.navigator, StationsFragment())
                }
            }
        }
    }
}
