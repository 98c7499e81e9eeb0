/*
 * Each call builds a new StackNavigator for one stack of an activity, on the activity's support
 * fragment manager and a saved-state container owned by the activity.
 */
package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

internal class ActivityStackNavigatorFactory(
    val index: Int,
    val stackId: Int,
    val owner: FragmentActivity,
    val factory: (Int) -> Fragment
) : () -> StackNavigator {

    override fun invoke(): StackNavigator {
        // The key includes stackId so each stack keeps its own saved-state entry; equal stackIds
        // would share one.
        val id = "com.renvolia.framework.fragments.MultiStackNavigator-$stackId"
        val stateContainer = LifecycleSavedStateContainer(id, owner, owner)
        val fragmentManager = owner.supportFragmentManager
        return StackNavigator(index, stateContainer, fragmentManager, stackId, factory)
    }
}
