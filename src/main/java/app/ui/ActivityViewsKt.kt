/*
 * Returns the root of the activity window's decor view hierarchy.
 */
package app.ui

import android.app.Activity
import android.view.View

fun Activity.getRootView2(): View {
    return window.decorView.rootView
}
