/*
 * Binds one list row to an ItemTextViewModel: the title and subtitle texts, and an avatar image
 * given an image URL and a fallback URL. The view model's values are plain fields read once per
 * pass and nothing is observed. The row therefore refreshes only when setViewModel sets bit 0x1 or
 * invalidateAll sets 0x2; executeBindings then reads all four values and pushes them to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import au.com.quavovan.R;

import com.renvolia.framework.mvvvm.view.AimTextView;

import listitem.ItemTextViewModel;

public final class ItemTextBinding extends TitledBindingBase {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {

        // Slots 4 and 5 are found by id. Slots 0 to 3 are tagged views that the constructor hands
        // to TitledBindingBase, making six slots in all.
        VIEW_IDS.put(R.id.lytWrapText, 4);
        VIEW_IDS.put(R.id.divider, 5);
    }

    public long dirtyFlags = -1L;

    public ItemTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, VIEW_IDS));
    }

    private ItemTextBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageView) bindings[1], (RelativeLayout) bindings[0],
                (AimTextView) bindings[3], (AimTextView) bindings[2]);

        View divider = (View) bindings[5];
        RelativeLayout lytText = (RelativeLayout) bindings[4];

        // Data Bindings

        avatarImage.setTag(null);
        contentLayout.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);

        view.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            // 0x2 marks a full rebind and falls within the 0x3 mask that executeBindings tests.
            dirtyFlags = 0x2L;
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
        // No observed fields are registered, so no field change ever marks this binding dirty.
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
        ItemTextViewModel vm = viewModel;
        //
        final String imageUrlValue;
        final String fallbackUrlValue;
        final String subtitleValue;
        final String titleValue;

        // With a null view model all four values stay null, so both texts are set to null and the
        // image call receives two null URLs.
        if ((dirtyFlags & 0x3L) != 0L && vm != null) {

            imageUrlValue = vm.imageUrl;
            fallbackUrlValue = vm.fallbackUrl;
            subtitleValue = vm.subtitleValue;
            titleValue = vm.titleValue;
        }
        else {

            imageUrlValue = null;
            fallbackUrlValue = null;
            subtitleValue = null;
            titleValue = null;
        }

        if ((dirtyFlags & 0x3L) != 0L) {

            // The fallback URL is passed before the image URL, followed by false.
            com.google.android.gms.internal.measurement.w1_2.X(avatarImage, fallbackUrlValue, imageUrlValue, false);
            TextViewBindingAdapter.setText(titleText, titleValue);
            TextViewBindingAdapter.setText(subtitleText, subtitleValue);
        }
    }

    @Override
    public final void setViewModel(ItemTextViewModel viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
}
