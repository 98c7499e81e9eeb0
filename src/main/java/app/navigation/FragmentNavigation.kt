package app.navigation

import androidx.fragment.app.Fragment
import com.renvolia.framework.fragments.FragmentNavigator

/** Opens pages in a container's page stack. */
object FragmentNavigation {

    /** Shows [fragment] on top of [navigator]'s stack, so back returns to the page below. */
    fun push(navigator: FragmentNavigator, fragment: Fragment) = navigator.push(fragment)
}
