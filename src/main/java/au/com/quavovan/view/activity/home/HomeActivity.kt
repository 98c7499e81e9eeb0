/*
 * Hosts the main tabbed screen: a bottom navigation bar drives a navigator that swaps five tab
 * slots inside R.id.lytMain, with a WatchViewModel bound through data binding. Tab selection turns
 * a menu item id into its index in bottomNavItemIds, and the navigator's factory maps that index
 * to a fragment. Back presses go first to the current container fragment if it wants them, then to
 * the navigator's back stack, and finish the activity only when neither consumes them. The
 * activity also registers with LoginRepo and StationRepo, and pads views for system bars and the
 * keyboard because it draws edge to edge.
 */
package au.com.quavovan.view.activity.home

import activities.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import au.com.quavovan.R
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import au.com.quavovan.view.activity.intro.IntroActivity
import app.kotlin.i_2
import com.google.android.material.navigation.NavigationBarView
import com.renvolia.framework.fragments.StackNavigator as NavigationSelector
import app.databinding.MainBinding as ActivityHomeBinding
import app.favourites.FavouritesHostFragment
import item.ItemViewModel
import app.base.BaseContainerFragment
import app.more.ChildContainerFragment
import com.renvolia.framework.fragments.FragmentHost
import player.Player
import app.search.list.SearchContainerFragment as SearchFragment
import app.ui.stations.MainContainerFragment
import app.watch.StationLogoLookup
import app.watch.WatchViewModel

class HomeActivity : BaseActivity(), WatchViewModel.HomeView, FragmentHost.Provider, ItemViewModel.LogoUrlListener {

    lateinit var binding: ActivityHomeBinding
    private lateinit var viewModel: WatchViewModel

    /**
     * Created with an empty Bundle up front so openStationScreen can call requireArguments and
     * write into it before the fragment is ever shown; the same instance is reused for index 0 and
     * any unmatched index.
     */
    private val contentFragment: MainContainerFragment = MainContainerFragment().apply {
        arguments = Bundle()
    }

    private val navigator: NavigationSelector by i_2.o(5, R.id.lytMain, this) { position: Int ->
        // positions follow bottomNavItemIds
        when (position) {
            0 -> contentFragment
            1 -> FavouritesHostFragment()
            3 -> SearchFragment()
            4 -> ChildContainerFragment()
            else -> contentFragment
        }
    }

    /**
     * Registered in onCreate and toggled by onBackPressed: while enabled it pops the navigator,
     * and when navigateBack returns false there is nothing left to pop, so the activity finishes.
     */
    private val backCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isEnabled && !navigator.navigateBack()) {
                finish()
            }
        }
    }

    override fun bindViewModel(vm: WatchViewModel) {
        binding.viewModel = vm
    }

    override fun getFragmentHost(): NavigationSelector {
        return navigator
    }

    override fun onBackPressed() {
        // Re-enables the callback only when the current container does not claim back itself; a
        // fragment that is not a BaseContainerFragment leaves the previous enabled state
        // untouched.
        val highestCurrent = (navigator.currentFragment() as? BaseContainerFragment)
        if (highestCurrent != null) {
            backCallback.setEnabled(!highestCurrent.shouldHandleBack())
        }
        if (backCallback.isEnabled) {
            // Dispatches to backCallback while it is enabled; otherwise the container fragment
            // handles back directly.
            super.onBackPressed()
        } else {
            (navigator.currentFragment() as? BaseContainerFragment)?.handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate so it is in place even when the method returns early below.
        this.onBackPressedDispatcher.addCallback(this, backCallback)
        super.onCreate(savedInstanceState)

        // An early return leaves binding and viewModel uninitialised, which is why onDestroy
        // checks isInitialized.
        if (shouldSkipCreate()) {
            return
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        viewModel = ViewModelProvider(this).get(WatchViewModel::class.java).apply {
            view = this@HomeActivity
        }
        Player.apply {
            viewModel.stateHolder.shimmerPlayerView(this)
        }
        // The 25 here matches the 25 dp threshold used by ApplyInsetsListener.
        viewModel.bottomInset.value = 25
        viewModel.view?.bindViewModel(viewModel)
        // Removed again in onDestroy so LoginRepo does not keep this view model after the activity
        // is destroyed.
        LoginRepo.logoutListeners.add(viewModel.logoutListener)
        LoginRepo.doOnceUserInitialized(StationLogoLookup(viewModel))
        binding.lifecycleOwner = this

        val bottomNavigation = binding.bottomNavigationView
        bottomNavigation.itemIconTintList = null
        navigator.navigationView = { bottomNavigation }
        navigator.containerSetupAction = ContainerSetupAction
        navigator.setFragmentSetupAction(FragmentSetupAction)
        bottomNavigation.setOnApplyWindowInsetsListener(ApplyInsetsListener())
        bottomNavigation.setOnItemSelectedListener(BottomNavSelectedListener(this))
        bottomNavigation.setOnItemReselectedListener(OnNavReselectedListener(this))

        // The handled flag lets only the first item observed from selectedContentItem change the
        // selected tab; later emissions are ignored for the life of this coroutine.
        lifecycleScope.launchWhenResumed {
            var handled = false
            SubscribeCallback { item ->
                if (!handled) {
                    handled = true
                    bottomNavigation.selectedItemId = item
                }
            }.also {
                StationRepo.selectedContentItem.observe(this@HomeActivity, it)
            }
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Bottom padding is the system-bar inset plus the keyboard inset, so content stays above
        // both while the window draws under them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.setPaddingRelative(
                v.paddingStart
                , v.paddingTop
                , v.paddingEnd
                , insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + insets.getInsets(
                    WindowInsetsCompat.Type.ime()
                ).bottom
            )
            insets
        }
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) {
            LoginRepo.logoutListeners.remove(viewModel.logoutListener)
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        (Player.currentService as StationItem?)?.let {
            openStationScreen(StationRepo.isCurrentListFavourites(), it)
        }
    }

    override fun onLogoUrl(url: String?) {
        viewModel.logoUrl.value = url
    }

    /**
     * Writes the station and flags into contentFragment's arguments, then selects the stations
     * tab; BottomNavSelectedListener turns that into navigator.select(0), which shows
     * contentFragment. A null fromFavourites is stored as false.
     */
    fun openStationScreen(fromFavourites: Boolean?, item: StationItem) {
        contentFragment.requireArguments().putSerializable("selectedStation", item)
        contentFragment.requireArguments().putBoolean("displayFavouritesList", fromFavourites ?: false)
        contentFragment.requireArguments().putBoolean("showStationScreen", true)
        binding.bottomNavigationView.selectedItemId = R.id.action_stations
    }

    companion object {
        /**
         * Order sets each tab's index: for example, action_search is at index 3, so selecting it
         * calls navigator.select(3) and the factory returns SearchFragment. Index 2 has no case
         * and falls to contentFragment.
         */
        val bottomNavItemIds = intArrayOf(
            R.id.action_stations
            , R.id.action_favourites
            , R.id.action_dummy
            , R.id.action_search
            , R.id.action_more
        )
    }

    /**
     * Returning false for the dummy item keeps it from becoming selected. Any other id is passed
     * on as its index in bottomNavItemIds; an id not in the array gives -1.
     */
    class BottomNavSelectedListener(private val activity: HomeActivity) :
        NavigationBarView.OnItemSelectedListener {
        override fun onNavigationItemSelected(it: MenuItem): Boolean {
            return when (it.itemId) {
                // the dummy slot only reserves space in the bar
                R.id.action_dummy -> false
                else -> {
                    activity.navigator.select(bottomNavItemIds.indexOf(it.itemId))
                    true
                }
            }
        }
    }

    /**
     * Tapping the tab that is already selected asks the current container to go back, if it is a
     * BaseContainerFragment.
     */
    class OnNavReselectedListener(private val activity: HomeActivity) :
        NavigationBarView.OnItemReselectedListener {
        override fun onNavigationItemReselected(it: MenuItem) {
            (activity.navigator.currentFragment() as? BaseContainerFragment)?.handleBack()
        }
    }

    /**
     * Compares the bottom inset, in pixels, with 25 dp: at density 3 the threshold is 75 px, so a
     * 63 px inset becomes bottom padding while a 132 px inset gives 0. The other three sides are
     * always set to 0.
     */
    class ApplyInsetsListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            (insets.systemWindowInsetBottom > 25 * v.context.resources.displayMetrics.density).let {
                v.setPaddingRelative(0, 0, 0, if (it) { 0 } else { insets.systemWindowInsetBottom })
            }
            return insets
        }

    }
    object Launcher {
        @JvmStatic
        fun launchFrom(source: IntroActivity) {
            // CLEAR_TASK with NEW_TASK empties the existing task so HomeActivity becomes its root;
            // the intro screen is then finished as well.
            val home = Intent(source, HomeActivity::class.java)
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            source.startActivity(home)
            source.finish()
        }
    }

    /**
     * Returns the fragment unchanged; FragmentSetupAction below does the same.
     */
    object ContainerSetupAction : (Fragment) -> Fragment {
        override fun invoke(fragment: Fragment): Fragment {
            return fragment
        }
    }

    object FragmentSetupAction : (Fragment) -> Fragment {
        override fun invoke(fragment: Fragment): Fragment {
            return fragment
        }
    }

}
