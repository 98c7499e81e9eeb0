package au.com.quavovan.controller.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Notifies on drag start for an item
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
