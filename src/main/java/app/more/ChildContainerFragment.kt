/*
 * Hosts the pages of the More section in its own container and acts as the view for a
 * MainPresenter that drives a search-style toolbar. onCreateView inflates the toolbar binding.
 * onViewCreated then gets the presenter, wires the cast button, resets the navigator, shows page 0
 * and installs fade animations on the navigator's transactions. The navigator builds pages lazily
 * from an integer type, and child pages send their titles back through updateTitle into the
 * presenter's searchQuery. Back presses go to the navigator only while this fragment is the host's
 * current fragment; otherwise they fall through to the activity.
 */
package app.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseContainerFragment
import app.databinding.SearchToolbarBinding
import app.kotlin.Logger2
import app.kotlin.lazyFragmentViewModel
import app.fragment.tags.FragmentTracker.FragmentContainer
import app.presenter.MainPresenter
import app.presenter.UiMode
import player.Player
import au.com.quavovan.R
import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton
import com.renvolia.framework.fragments.StackNavigator as FragmentNavigator
import com.renvolia.framework.fragments.addOnBackPressedCallback
import com.renvolia.framework.fragments.setFadeAnimations

/**
 * Hosts the pages of the More section inside its own fragment container.
 */
class ChildContainerFragment : BaseContainerFragment(), MainPresenter.View2 {
    internal lateinit var viewModel: MainPresenter
    private lateinit var binding: SearchToolbarBinding

    /**
     * Read only when a type 1 page is built, so set these before navigating to that type.
     */
    internal var title: String? = ""
    internal var subtitle: String? = ""

    private class FragmentHolder(val fragment: Fragment)

    /**
     * Keeps a reference to this fragment so the back callback can read its activity at the moment
     * of the press.
     */
    private val backCallbackHolder = FragmentHolder(this)

    /**
     * Lazy, so the navigator is built on first access, which onViewCreated makes. The lambda maps
     * a page type to a new fragment, and any unknown type falls back to MoreFragment.
     */
    internal val navigator: FragmentNavigator by lazyFragmentViewModel(
        6,
        R.id.stepFragmentContainer,
        this
    ) { type ->
        when (type) {
            0 -> MoreFragment()
            // Title and subtitle are copied when the page is created, so later changes to the
            // fields do not reach an existing page.
            1 -> TitledPageFragment().apply { showPage(title, subtitle) }
            2 -> DataUsageFragment()
            3 -> SleepFragment()
            else -> MoreFragment()
        }
    }

    /**
     * The index argument is ignored; index-based transactions only get fade animations.
     */
    object FragmentStateReset : (FragmentTransaction, Int) -> Unit {
        override fun invoke(transaction: FragmentTransaction, index: Int) {
            transaction.setFadeAnimations()
        }
    }

    object FragmentStateInit : (FragmentTransaction, Fragment) -> Unit {
        override fun invoke(transaction: FragmentTransaction, fragment: Fragment) {
            transaction.setFadeAnimations()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If this fragment is current and goBack returns false, the callback is disabled so that
        // activity.onBackPressed reaches the next handler, then re-enabled for later presses.
        // Throws if the activity is not a FragmentContainer.
        addOnBackPressedCallback {
            val host = (backCallbackHolder.fragment.activity as? FragmentContainer)?.getFragmentHost()
                    ?: throw IllegalStateException("The hosting Activity is not a Navigator Controller")
            val handled = if (host.getCurrentFragment() == this@ChildContainerFragment) navigator.goBack() else false
            it.isEnabled = handled
            if (!handled) {
                activity?.onBackPressed()
                it.isEnabled = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_child_container, container, false)
        return binding.root
    }

    internal fun castButton(): ThemeableMediaRouteButton = binding.chromecastButton

    fun getNavigator(): FragmentNavigator = navigator

    /**
     * True once history has moved past the first page, for example index 1 after one goTo beyond
     * page 0.
     */
    override fun hasBackStack() = navigator.getHistory().getIndex() > 0

    override fun handleBack() {
        navigator.goBack()
    }

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun submitSearch(query: CharSequence, finished: Boolean) {}

    /**
     * Stores the title as the presenter's searchQuery value; setToolbarTitle just delegates here.
     */
    fun updateTitle(title: String?) = viewModel.searchQuery.setValue(title)

    fun setToolbarTitle(title: String?) = updateTitle(title)

    override fun isReorderMode() = true

    override fun showList() {}

    override fun showGrid() {}

    override fun showRecentlyPlayed() {}

    override fun clearFocus() {}

    override fun dismissDialog() {
        closeDialog()
    }

    /**
     * Needs binding to be inflated already, and throws ClassCastException for any view model other
     * than MainPresenter.
     */
    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as MainPresenter
        binding.viewModel = vm
        vm.analytics.attachPlayer(Player.instance)
        vm.uiMode.setValue(UiMode.NONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger2.log(this, "onViewCreated")
        // The presenter is scoped to this fragment, so the same instance comes back when the view
        // is recreated.
        viewModel = ViewModelProvider(this).get(MainPresenter::class.java)
        viewModel.view = this
        viewModel.setupUiMode()

        binding.lifecycleOwner = viewLifecycleOwner
        Player.config.controller.setRouteSelector(castButton())

        // Drop any previous pages, then show the first one
        getNavigator().reset()
        getNavigator().goTo(0, true)

        viewModel.reorderMode.setValue(false)
        viewModel.searchMode.setValue(true)

        viewModel.uiMode.setValue(UiMode.NONE)

        // Both transaction setups only apply fade animations.
        getNavigator().indexTransactionSetup = FragmentStateReset
        getNavigator().setFragmentTransactionSetup(FragmentStateInit)
    }
}
