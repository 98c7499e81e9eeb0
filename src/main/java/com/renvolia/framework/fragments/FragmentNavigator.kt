package com.renvolia.framework.fragments

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * A page stack in [containerId] of [fragmentManager]: [goTo] shows one of [count] indexed pages
 * made by [factory], [push] shows any page on top, and [goBack] returns to the page below. Every
 * page is a back-stack entry named "<containerId>-<tag>".
 */
class FragmentNavigator(
    private val count: Int,
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
    private val factory: (Int) -> Fragment
) {

    /** Prepares the transaction that shows an indexed page. */
    var indexTransactionSetup: ((FragmentTransaction, Int) -> Unit)? = null

    private var fragmentTransactionSetup: ((FragmentTransaction, Fragment) -> Unit)? = null

    private val history = History()

    /** Prepares the transaction that pushes a page. */
    fun setFragmentTransactionSetup(setup: (FragmentTransaction, Fragment) -> Unit) {
        fragmentTransactionSetup = setup
    }

    fun getHistory(): History = history

    /** The pages on this stack; index 0 is the first page. */
    inner class History {
        fun getIndex(): Int = entryNames().size - 1
    }

    /**
     * Shows the page at [index]; with [addToHistory] it goes on top of the stack, otherwise it
     * replaces the page on top. An index outside 0 until count is ignored.
     */
    fun goTo(index: Int, addToHistory: Boolean) {
        if (index !in 0 until count) return
        if (!addToHistory && entryNames().isNotEmpty()) fragmentManager.popBackStack()
        val transaction = fragmentManager.beginTransaction()
        indexTransactionSetup?.invoke(transaction, index)
        commit(transaction, factory(index), "page$index")
    }

    /** Shows [fragment] on top of the stack. */
    fun push(fragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        fragmentTransactionSetup?.invoke(transaction, fragment)
        commit(transaction, fragment, fragment.javaClass.name)
    }

    /** Removes the page on top; false when only the first page (or none) is left. */
    fun goBack(): Boolean {
        if (entryNames().size < 2) return false
        fragmentManager.popBackStack()
        return true
    }

    /** Removes every page of this stack. */
    fun reset() {
        entryNames().firstOrNull()?.let {
            fragmentManager.popBackStack(it, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun commit(transaction: FragmentTransaction, fragment: Fragment, tag: String) {
        transaction.replace(containerId, fragment, tag)
        transaction.addToBackStack("$containerId-$tag")
        transaction.commit()
    }

    private fun entryNames(): List<String> =
        (0 until fragmentManager.backStackEntryCount)
            .mapNotNull { fragmentManager.getBackStackEntryAt(it).name }
            .filter { it.startsWith("$containerId-") }
}
