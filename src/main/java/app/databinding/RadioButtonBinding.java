/*
 * Binds one sleep option to a radio button. The button shows title, is checked when item is the
 * same object as container, and gets the click listener mCallback1. Assigning item, title or
 * container marks nothing dirty. invalidateAll sets 0x10, which every mask in executeBindings
 * includes, so each pass after it pushes all three values to the view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import au.com.quavovan.R;
import au.com.quavovan.model.sleep.SleepActionType;

import com.renvolia.framework.mvvvm.view.AIMRadioButton;

import callback.ClickListener;

/**
 * Single sleep option delegate
 */
public final class RadioButtonBinding extends RadioItemBinding
        implements ClickListener.Listener {

    public long dirtyFlags = -1L;
    public SleepActionType item;
    public String title;
    /** The option selected in the sleep list (hides the base's row container, unused here). */
    public SleepActionType container;
    /**
     * Field initializers run after the base constructor returns, so this already holds the
     * radioButton that the base stored.
     */
    private final View markAction = radioButton;

    // listeners

    public final ClickListener mCallback1;

    public RadioButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots: the root LinearLayout at 0 and the radio button at 1, with no includes and no
        // id map.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
    }

    private RadioButtonBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (AIMRadioButton) bindings[1]);

        // Data Bindings

        ((LinearLayout) bindings[0]).setTag(null);
        ((AIMRadioButton) markAction).setTag(null);

        view.setTag(R.id.dataBinding, this);

        // Events

        mCallback1 = new ClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            // 0x10 lies in the 0x19, 0x10 and 0x12 masks alike, so a full invalidation refreshes
            // the checked state, the listener and the text together.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        //
        SleepActionType itemValue = item;
        String itemTitleValue = title;
        SleepActionType containerValue = container;
        //
        boolean isChecked = false;

        if ((dirtyFlags & 0x19L) != 0L) {

            // checked when this option is the selected one
            isChecked = safeUnbox(itemValue == containerValue);
        }
        if ((dirtyFlags & 0x19L) != 0L) {

            CompoundButtonBindingAdapter.setChecked((AIMRadioButton) markAction, isChecked);
        }
        if ((dirtyFlags & 0x10L) != 0L) {

            ((AIMRadioButton) markAction).setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x12L) != 0L) {

            TextViewBindingAdapter.setText((AIMRadioButton) markAction, itemTitleValue);
        }
    }

    @Override
    public final void onClick(int sourceId) {
    }
}
