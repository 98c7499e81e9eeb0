/*
 * Hosts a FragmentStackNavigator that places child fragments through childFragmentManager into the
 * FragmentContainerView created here, whose view id is containerId.
 */
package com.renvolia.framework.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

class NavigatorContainerFragment : Fragment() {

    private val indexDelegate = fragmentArgument<Int>()
    internal var index: Int by indexDelegate

    private val containerIdDelegate = fragmentArgument<Int>()

    /**
     * Lazy, so containerId is read only on first use of navigator, and its delegate must hold a
     * value by then.
     */
    private val lazyNavigator = lazy {
        FragmentStackNavigator(
            childFragmentManager,
            containerId
        )
    }

    val navigator: FragmentStackNavigator get() = lazyNavigator.value

    private var containerId: Int by containerIdDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = FragmentContainerView(inflater.context).apply {
        // The view id must equal containerId so the navigator's transactions find this view.
        id = containerId
    }

    companion object
}
