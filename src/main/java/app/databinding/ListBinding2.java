/*
 * Binds a layout made of a single RecyclerView and applies no data to it. mapBindings runs inline
 * with one slot and no include or id map, so slot 0 is the RecyclerView handed to the superclass.
 * K() sets the single bit 1 before calling Q(), J() reports any non-zero flag, and F() clears the
 * flags without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding2 extends RecyclerViewBinding {

    // Pending binding flags.
    public long mDirtyFlags = -1L;

    public ListBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root,
                (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);

        this.recyclerView.setTag(null);

        root.setTag(au.com.quavovan.R.id.dataBinding, this);

        K();
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        // No field is observed, so every change notification is declined and never marks this
        // binding dirty.
        return false;
    }

    @Override
    public final void F() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void K() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

}
