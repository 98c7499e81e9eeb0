/*
 * Diff callback that treats items, and their contents, as the same only when equals holds.
 */
package app.stations2

import androidx.recyclerview.widget.DiffUtil

class StationDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
