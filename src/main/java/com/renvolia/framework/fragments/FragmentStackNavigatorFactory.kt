/*
 * Each invoke builds a fresh navigator on the activity's support fragment manager, so every call
 * registers another set of fragment lifecycle callbacks.
 */
package com.renvolia.framework.fragments

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

class FragmentStackNavigatorFactory(private val activity: FragmentActivity,
                                    @IdRes private val containerId: Int) : () -> FragmentStackNavigator {
    override fun invoke(): FragmentStackNavigator {
        return FragmentStackNavigator(activity.supportFragmentManager, containerId)
    }
}
