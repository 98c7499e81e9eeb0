package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import app.fragment.tags.FragmentTracker

/**
 * Something that hosts one fragment at a time in a container.
 */
interface FragmentHost {
    fun getCurrentFragment(): Fragment?

    /** The tracker's fragment container, under the name its hosts use. */
    interface Provider : FragmentTracker.FragmentContainer
}
