package app.stations2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A station row whose binding takes a view model of type [VM].
 */
abstract class BaseStationViewHolder<VM>(itemView: View) : RecyclerView.ViewHolder(itemView)
