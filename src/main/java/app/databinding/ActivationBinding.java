/*
 * Binds a layout whose root is a ConstraintLayout holding two AimTextView ids, but pushes no data
 * into them. mapBindings fills a three-slot array: slot 0 is the root and slots 1 and 2 are the
 * two text views, found through viewIdMap. The constructor marks the binding dirty through K(),
 * J() reports whether any flag is set, and F() only clears the flags without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;

public final class ActivationBinding extends ActivationBaseBinding {

    /**
     * Starts at -1, with every bit set, so J() reports pending work even before K() runs; K() then
     * narrows it to the single bit 1.
     */
    public long mDirtyFlags = -1L;

    public static final SparseIntArray viewIdMap;

    static {
        // Maps each view id to its slot in the array that mapBindings returns, so those views are
        // found by id rather than by a binding tag.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(au.com.quavovan.R.id.txtActivationTitle, 1);
        viewIdMap.put(au.com.quavovan.R.id.txtActivationDesc, 2);
    }

    public ActivationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);

        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap);
        AimTextView txtActivationDesc = (AimTextView) bindings[2];
        AimTextView txtActivationTitle = (AimTextView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);

        // Stores this binding on the root view under the dataBinding tag key, so the binding can
        // be fetched back from the view.
        root.setTag(au.com.quavovan.R.id.dataBinding, this);

        K();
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

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        // Nothing is observed here, so every field change notification is declined.
        return false;
    }

    @Override
    public final void F() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
