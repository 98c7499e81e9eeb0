/*
 * A vertical, non-reversed linear layout manager that catches any Exception from laying out
 * children and logs it through Logger2 instead of letting it propagate.
 */
package au.com.quavovan.view.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kotlin.Logger2

class NoExceptionLinearLayoutManager(context: Context?) : LinearLayoutManager(context, VERTICAL, false) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Logger2.log(this, "exception in laying out children: $e")
        }
    }
}
