package com.renvolia.framework.fragments

/** The step navigator of the login screens, under the name they use for it. */
typealias FragmentSwitcher = StackNavigator

/** Shows the page at [index]; with [reset] its stack starts again from its first page. */
fun StackNavigator.showFragment(index: Int, reset: Boolean) = showStep(index, reset)
