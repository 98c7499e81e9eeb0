package com.renvolia.framework.fragments

import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.callbacks.NavigationSelector
import app.fragment.tags.FragmentTracker
import au.com.quavovan.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

/**
 * Shows one of [count] pages in the container [containerId]. Each position gets its own
 * NavigatorContainerFragment (its page stack), whose first page is made by [factory] on first
 * selection; a stack is kept (detached) while another is shown. The order in which positions were
 * selected is kept in the saved state, so back returns to the previous one.
 */
class StackNavigator internal constructor(
    private val count: Int,
    private val stateContainer: LifecycleSavedStateContainer,
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
    private val factory: (Int) -> Fragment
) : FragmentHost {

    private val history: ArrayList<Int> =
        stateContainer.savedState.getIntegerArrayList(KEY_HISTORY)
            ?: ArrayList<Int>().also { stateContainer.savedState.putIntegerArrayList(KEY_HISTORY, it) }

    /**
     * The view whose checked item follows the shown position. Setting it shows the position last
     * selected, or position 0 the first time.
     */
    var navigationView: (() -> BottomNavigationView)? = null
        set(value) {
            field = value
            show(history.lastOrNull() ?: 0, true)
        }

    var containerSetupAction: ((Fragment) -> Fragment)? = null
    private var fragmentSetupAction: ((Fragment) -> Fragment)? = null

    fun setFragmentSetupAction(action: (Fragment) -> Fragment) {
        fragmentSetupAction = action
    }

    /** Prepares the transaction that shows a position. */
    var indexTransactionSetup: ((FragmentTransaction, Int) -> Unit)? = null
    private var fragmentTransactionSetup: ((FragmentTransaction, Fragment) -> Unit)? = null

    /** Prepares the transaction that pushes a page onto a position's stack. */
    fun setFragmentTransactionSetup(setup: (FragmentTransaction, Fragment) -> Unit) {
        fragmentTransactionSetup = setup
    }

    /** Shows [index]; with [addToHistory] back returns to the position shown before. */
    fun goTo(index: Int, addToHistory: Boolean) = show(index, addToHistory)

    /** Shows [fragment] on top of the current position's stack. */
    fun push(fragment: Fragment) {
        val container = currentContainer() ?: return
        container.navigator.transactionConfigurator = fragmentTransactionSetup
        FragmentTracker.FragmentTagBuilder.trackFragment(container.navigator, fragment)
        container.childFragmentManager.executePendingTransactions()
    }

    /** Removes the page on top of the current stack, else returns to the previous position; false when neither is left. */
    fun goBack(): Boolean {
        val container = currentContainer()
        val tags = container?.navigator?.getBackStackTags() ?: return navigateBack()
        if (tags.size < 2) return navigateBack()
        container.navigator.pop(tags[tags.size - 2], false)
        container.childFragmentManager.executePendingTransactions()
        return true
    }

    /** Removes every position's stack and forgets the order they were shown in. */
    fun reset() {
        val transaction = fragmentManager.beginTransaction()
        (0 until count).forEach { position -> fragmentManager.findFragmentByTag(tagFor(position))?.let { transaction.remove(it) } }
        transaction.commitNowAllowingStateLoss()
        history.clear()
    }

    fun getHistory(): History = History()

    /** The pages back can return through: earlier positions and the pages below the current one's top. */
    inner class History {
        fun getIndex(): Int = history.size - 1 + ((currentContainer()?.navigator?.getBackStackTags()?.size ?: 1) - 1).coerceAtLeast(0)
    }

    /**
     * Shows [position]; a position outside 0 until count is ignored.
     */
    fun select(position: Int) {
        show(position, true)
    }

    /**
     * Shows [step]; with [reset] the earlier positions are forgotten.
     */
    fun showStep(step: Int, reset: Boolean) {
        val current = currentContainer()
        if (reset) history.clear()
        show(step, true, current)
    }

    /** The steps shown so far, as a back stack: this navigator. */
    fun stepManager(): StackNavigator = this

    /** How many positions are in the back history. */
    fun backStackCount(): Int = history.size

    /** The page shown now in the current position's stack. */
    fun currentFragment(): Fragment? =
        currentContainer()?.childFragmentManager?.findFragmentById(R.id.navigatorPageContainer)

    private fun currentContainer(): NavigatorContainerFragment? =
        history.lastOrNull()?.let { fragmentManager.findFragmentByTag(tagFor(it)) as? NavigatorContainerFragment }

    override fun getCurrentFragment(): Fragment? = currentFragment()

    /** The fragment shown now. */
    val current: Fragment?
        get() = currentFragment()

    /**
     * Returns to the position shown before the current one; false when there is none.
     */
    fun navigateBack(): Boolean {
        if (history.size < 2) return false
        val current = currentContainer()
        history.removeAt(history.size - 1)
        show(history.last(), false, current)
        return true
    }

    /** Shows [position], detaching [current], the position shown until now. */
    private fun show(position: Int, push: Boolean, current: NavigatorContainerFragment? = currentContainer()) {
        if (position !in 0 until count) return
        val tag = tagFor(position)
        var container = fragmentManager.findFragmentByTag(tag) as? NavigatorContainerFragment
        var created = false
        val transaction = fragmentManager.beginTransaction()
        indexTransactionSetup?.invoke(transaction, position)
        if (current != null && current !== container) {
            transaction.detach(current)
        }
        if (container == null) {
            // fragmentArgument keeps each property under its own name.
            container = NavigatorContainerFragment().apply {
                arguments = bundleOf("index" to position, "containerId" to R.id.navigatorPageContainer)
            }
            transaction.add(containerId, container, tag)
            created = true
        } else if (container.isDetached) {
            transaction.attach(container)
        }
        if (push) {
            history.remove(position)
            history.add(position)
        }
        transaction.commitNowAllowingStateLoss()
        if (created) {
            val page = factory(position)
                .let { containerSetupAction?.invoke(it) ?: it }
                .let { fragmentSetupAction?.invoke(it) ?: it }
            FragmentTracker.FragmentTagBuilder.trackFragment(container.navigator, page)
            container.childFragmentManager.executePendingTransactions()
        }
        navigationView?.invoke()?.let { NavigationSelector(it).invoke(position) }
    }

    private fun tagFor(position: Int) = "$containerId-$position"

    private companion object {
        const val KEY_HISTORY = "history"
    }
}
