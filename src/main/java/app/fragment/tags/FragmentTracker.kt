/*
 * Builds a tag for a fragment and reports it to a FragmentTracker, which returns the result. A
 * fragment that implements TagProvider supplies its own tag. Any other fragment gets its class
 * name, a hyphen, and then its argument values joined by hyphens.
 */
package app.fragment.tags

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvolia.framework.fragments.FragmentHost

interface FragmentTracker {
    fun track(fragment: Fragment, tag: String): Boolean

    interface TagProvider {
        fun getTag(): String
    }

    interface FragmentContainer {
        fun getFragmentHost(): FragmentHost
    }

    object FragmentTagBuilder {
        fun trackFragment(tracker: FragmentTracker, fragment: Fragment): Boolean {
            val tag = when {
                fragment is TagProvider -> fragment.getTag()
                else -> {
                    val className = fragment.javaClass.name
                    val bundle = fragment.arguments
                    // A null value is replaced by its key, so class a.B with id=7 and mode=null
                    // gives a.B-7-mode, in whatever order keySet returns. With no arguments the
                    // tag is a.B- with a trailing hyphen.
                    val values = bundle
                        ?.keySet()
                        ?.joinToString("-") { key -> bundle.get(key)?.toString() ?: key }
                        .orEmpty()
                    "$className-$values"
                }
            }
            return tracker.track(fragment, tag)
        }
    }
}
