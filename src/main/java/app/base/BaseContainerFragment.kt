package app.base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * A tab's root fragment that keeps its own pages in its child fragment manager and handles back
 * within them while it has any to go back to.
 */
abstract class BaseContainerFragment : Fragment() {

    open fun hasBackStack(): Boolean = childFragmentManager.backStackEntryCount > 0

    /**
     * True while back should stay inside this container.
     */
    open fun shouldHandleBack(): Boolean = hasBackStack()

    /**
     * Goes back one page inside this container.
     */
    open fun handleBack() {
        if (hasBackStack()) {
            childFragmentManager.popBackStack()
        }
    }

    fun closeDialog() {
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach {
            it.dismissAllowingStateLoss()
        }
    }
}
