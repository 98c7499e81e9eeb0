/*
 * Binds a layout whose root view is itself the TabLayout and that has nothing to bind from a
 * model: executeBindings only clears the dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutBinding
        extends AbstractTabLayoutBinding {

    public long dirtyFlags = -1;

    public TabLayoutBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings with one slot returns just the root, which is cast to TabLayout before super
        // stores it.
        super(bindingComponent, view, (TabLayout) mapBindings(bindingComponent, view, 1, null, null)[0]);


        // set root
        this.lytTabIndicators.setTag(null);
        view.setTag(au.com.quavovan.R.id.dataBinding,
                this);


        // invalidate
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing under the lock is all rebinding does, so hasPendingBindings reports false
            // afterwards.
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any non-zero value just marks a rebind as pending.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean O(final int
                                   id,
                           final int
                                   id_,
                           final Object
                                   variableObject) {
        return false;
    }
}
