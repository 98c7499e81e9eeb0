package au.com.quavovan.controller.adapter;

/**
 * Interface to get callbacks on an item touch helper event
 * {@link androidx.recyclerview.widget.ItemTouchHelper.Callback}.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the dragging has been completed.
     */
    void onItemClear();

    /**
     * Counterpart of onItemClear: called when the item becomes the active touch target.
     */
    void onItemSelected();
}
