/*
 * Each call builds a new StackNavigator for one stack nested in a fragment, on its child fragment
 * manager and a saved-state container owned by that fragment.
 */
package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

internal class NavigatorStackFactory(
    val index: Int,
    val stackId: Int,
    val fragment: Fragment,
    val factory: (Int) -> Fragment
) : () -> StackNavigator {
    override fun invoke(): StackNavigator {
        // Same key form as the activity factory.
        val id = "com.renvolia.framework.fragments.MultiStackNavigator-$stackId"
        val stateContainer = LifecycleSavedStateContainer(id, fragment, fragment)
        val fragmentManager = fragment.childFragmentManager
        return StackNavigator(index, stateContainer, fragmentManager, stackId, factory)
    }
}
