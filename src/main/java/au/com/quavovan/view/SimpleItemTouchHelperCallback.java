/*
 * Connects an ItemTouchHelper to a RecyclerView adapter. Vertical drags go to the adapter's
 * onItemMove, and sideways swipes go to onItemDismiss with the holder's adapter position.
 * Long-press dragging is off. A holder that implements ItemTouchHelperViewHolder is told when a
 * drag or swipe starts (onItemSelected) and, after the default cleanup, when it ends
 * (onItemClear).
 */
package au.com.quavovan.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.controller.adapter.ItemTouchHelperAdapter;
import au.com.quavovan.controller.adapter.ItemTouchHelperViewHolder;

/**
 * Drag to reorder (up/down) and swipe sideways to dismiss, forwarded to the adapter. A view holder
 * that implements ItemTouchHelperViewHolder is told when it is picked up and dropped.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press doesn't start a drag, so a drag must be started by calling startDrag on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed up and down only, and swiping toward start or end. The same flags
        // apply to every row.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Positions go to the adapter as getAdapterPosition reports them. Its true or false result
        // tells ItemTouchHelper whether the move happened.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction isn't used, so a swipe either way dismisses the item at that position.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // In the idle state no item is being moved, so onItemSelected is sent only when a drag or
        // swipe begins.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The superclass resets the view's drag and swipe changes first, then the holder can
        // restore its own look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
