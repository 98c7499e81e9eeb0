/*
 * Wraps a back-press function in a named class that forwards each callback to it unchanged.
 */
package com.renvolia.framework.fragments

import androidx.activity.OnBackPressedCallback

internal class BackPressedLambda(
    private val function: (OnBackPressedCallback) -> Unit
) : (OnBackPressedCallback) -> Unit {

    override fun invoke(callback: OnBackPressedCallback) {
        function(callback)
    }
}
