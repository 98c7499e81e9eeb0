/*
 * Keeps one fragment container as a navigation stack whose state lives entirely in the
 * FragmentManager's back stack. Every entry it adds is named "<containerId>-<tag>", and
 * getBackStackEntries and getBackStackTags recover this container's entries and tags by parsing
 * that prefix. track swaps the container's fragment and pushes an entry, and pop unwinds to a
 * named entry. A fragment-lifecycle check throws IllegalStateException when a fragment starts in
 * the container without a tag or without a matching entry.
 */
package com.renvolia.framework.fragments

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.fragment.tags.FragmentTracker

class FragmentStackNavigator(val fragmentManager: FragmentManager,
                             @IdRes val containerId: Int) :
    FragmentTracker {

    /**
     * Optional hook that gets each transaction before replace is recorded, so whatever it sets
     * applies to that navigation step.
     */
    var transactionConfigurator: ((FragmentTransaction, Fragment) -> Unit)? = null

    init {
        // Passing false limits the check to fragments of this manager, not their child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f.id == containerId) {
                    check(f.tag != null) {
                        "A fragment cannot be added to a FragmentManager managed by StackNavigator " +
                                "without a Tag"
                    }
                    check(getBackStackTags().contains(f.tag)) {
                        "A fragment cannot be added to a FragmentManager managed by StackNavigator " +
                                "without adding it to the back stack\n" +
                                " Fragment Attached: $f\n" +
                                " Fragment Tag: ${f.tag}\n" +
                                " Backstack Entry Count: ${getBackStackEntries().size}\n" +
                                " Tracked Fragments: ${getBackStackTags()}"
                    }
                }
            }
        }, false)
    }

    /**
     * Returns true only for a tag not already in this container's stack. For example, with tags
     * [home, list], track(detail) returns true, track(home) reuses the existing home instance,
     * pushes a second home entry and returns false, and track(list) does nothing.
     */
    override fun track(fragment: Fragment, tag: String): Boolean {
        val backStackTags = getBackStackTags()
        val last: String? = backStackTags.lastOrNull()
        if (last != null && last == tag) {
            // Do nothing when the fragment is already on top of the stack
            return false
        }

        val reAttach = backStackTags.contains(tag)

        val frag: Fragment = (if (reAttach) {
            fragmentManager.findFragmentByTag(tag)
        } else {
            fragment
        }) ?: throw NullPointerException("Tag exists in StackNavigator but not in FragmentManager")

        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transactionConfigurator?.invoke(transaction, fragment)

        transaction.replace(containerId, frag, tag)

        transaction.addToBackStack("$containerId-$tag")

        // commit schedules the transaction, so the new entry shows in getBackStackTags only after
        // it has run.
        transaction.commit()

        return !reAttach
    }

    /**
     * pop("list", false) with [home, list, detail] pops detail; the back stack is shared, so
     * entries of other containers above the target are popped too.
     */
    fun pop(tag: String?, includingTag: Boolean) {
        // A null tag targets this container's oldest entry. POP_BACK_STACK_INCLUSIVE
        // also pops the named entry.
        fragmentManager.popBackStack(tag?.let { "$containerId-$it" }
            ?: run {
                getBackStackEntries().firstOrNull()?.getName() ?: ""
            }, if (includingTag) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
    }

    /**
     * @return Back stack entries added for this container
     * */
    fun getBackStackEntries(): ArrayList<FragmentManager.BackStackEntry> {
        return ArrayList((0 until fragmentManager.backStackEntryCount)
            .map { fragmentManager.getBackStackEntryAt(it) }
            .filter {
                val name = it.getName()
                if (name != null) {
                    return@filter name.split("-").firstOrNull() == "$containerId"
                }
                return@filter false
            })
    }

    /**
     * @return Formatted tags added to the backstack.
     * */
    fun getBackStackTags(): ArrayList<String?> {
        val entries = getBackStackEntries()
        return ArrayList(entries.map {
            // Strips only the first "-" segment, so "7-a-b" yields "a-b".
            it.getName()?.removePrefix("${it.getName()?.split("-")?.first() + "-"}")
        })
    }
}
