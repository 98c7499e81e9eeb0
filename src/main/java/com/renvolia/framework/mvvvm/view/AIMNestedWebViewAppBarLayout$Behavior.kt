/*
 * AppBarLayout behavior that, before each nested pre-scroll, tells the scrolling
 * NestedScrollWebView whether its top edge is at or above the bottom of the app bar's toolbar,
 * then lets the default behavior scroll. The toolbar is found by a depth-first search of the app
 * bar and cached. If none is found, the event returns without calling the superclass, and the
 * search runs again on the next event.
 */
package com.renvolia.framework.mvvvm.view

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import ui.widget.NestedScrollWebView

open class `AIMNestedWebViewAppBarLayout$Behavior` : AppBarLayout.Behavior() {
    private var toolbar: Toolbar? = null

    final override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (toolbar == null) {
            toolbar = findToolbar(child)

            if (toolbar == null)
                return
        }

        val toolbarCoordinates = IntArray(2)
        toolbar?.getLocationOnScreen(toolbarCoordinates)

        val targetCoordinates = IntArray(2)
        target.getLocationOnScreen(targetCoordinates)

        val toolbarYMax = toolbarCoordinates[1] + (toolbar?.height ?: 0)

        val coord = IntArray(2)
        child.getLocationOnScreen(coord)

        // Compares screen Y values: with the toolbar top at 100 and height 56, a target top of 150
        // passes true and 160 passes false. The cast throws if the target is any other view.
        if (targetCoordinates[1] <= toolbarYMax) {
            (target as NestedScrollWebView).updateScrollState(dy, true)
        } else {
            (target as NestedScrollWebView).updateScrollState(dy, false)
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    companion object {
        private fun findToolbar(group: ViewGroup): Toolbar? {
            var toolbar: Toolbar? = null
            val childCount = group.childCount
            var i = 0

            while (i < childCount && toolbar == null) {
                val child = group.getChildAt(i)

                if (child is Toolbar)
                    toolbar = child
                else if (child is ViewGroup)
                    toolbar = findToolbar(child)

                i++
            }

            return toolbar
        }
    }
}
