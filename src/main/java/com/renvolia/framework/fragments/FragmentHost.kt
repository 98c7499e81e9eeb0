package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment

/**
 * Something that hosts one fragment at a time in a container.
 */
interface FragmentHost {
    fun getCurrentFragment(): Fragment?

    interface Provider {
        fun getFragmentHost(): FragmentHost
    }
}
