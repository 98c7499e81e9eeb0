package authbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.databinding.MinifiedViewDataBinding;

/**
 * Binding of the confirm-password dialog layout. The layout binds no expression, so only its root
 * is kept.
 */
public final class ConfirmPasswordDialogBinding extends MinifiedViewDataBinding {

    // Pending binding flags.
    public long mDirtyFlags = -1L;

    public ConfirmPasswordDialogBinding(@Nullable androidx.databinding.d_2 bindingComponent, @NonNull View root) {
        super(0, root, bindingComponent);
        root.setTag(null);
        root.setTag(au.com.quavovan.R.id.dataBinding, this);
        K();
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
            return mDirtyFlags != 0L;
        }
    }
}
