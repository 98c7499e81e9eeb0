package navigation

import androidx.fragment.app.Fragment
import app.fragment.tags.FragmentTracker

/** Shows fragments in a tracked container. */
object FragmentNavigator {

    /**
     * Shows [fragment] in [container] under the tag built from its class and arguments, so showing
     * the same page again brings back the entry already on the stack.
     */
    @JvmStatic
    fun show(container: FragmentTracker, fragment: Fragment): Boolean =
        FragmentTracker.FragmentTagBuilder.trackFragment(container, fragment)
}
