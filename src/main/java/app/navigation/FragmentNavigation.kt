package app.navigation

import androidx.fragment.app.Fragment
import com.renvolia.framework.fragments.StackNavigator

/** Opens pages in a container's page stack. */
object FragmentNavigation {

    /** Shows [fragment] on top of [navigator]'s stack, so back returns to the page below. */
    fun push(navigator: StackNavigator, fragment: Fragment) = navigator.push(fragment)
}
