/*
 * A three-column grid layout manager that catches any Exception thrown while laying out children
 * and logs it through Logger2, so that layout pass stops instead of crashing.
 */
package au.com.quavovan.view.view

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kotlin.Logger2

class NoExceptionGridLayoutManager(context: FragmentActivity?) : GridLayoutManager(context, 3) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger2.log(this, "exception in laying out children: $e")
        }
    }
}
