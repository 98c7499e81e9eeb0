/*
 * Binds a layout with several root views, mapping one slot whose ImageButton becomes actionButton
 * and attaching retryCallback to it on the first executeBindings pass. A click reads the current
 * ForgotPasswordViewModel and asks its bound view to close. It then detaches the activity's
 * observers from the model's email LiveData and emailValid.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.login.ForgotPasswordViewModel;
import au.com.quavovan.view.activity.login.ForgotPasswordActivity;
import callback.ClickListener;

public final class ForgotPasswordBinding extends ImageButtonBinding implements ClickListener.ClickHandler {
    public final ClickListener retryCallback;
    public long dirtyFlags;

    public ForgotPasswordBinding(DataBindingComponent bindingComponent, View[] roots) {
        // mapBindings scans every root for a single bound view and uses no id table.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 1, null, null));
    }

    private ForgotPasswordBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], (ImageButton) bindings[0]);
        // invalidateAll at the end of this constructor overwrites this with 2.
        dirtyFlags = -1L;

        actionButton.setTag(null);
        setRootTag(roots);

        retryCallback = new ClickListener(this, 1);

        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only invalidateAll sets bit 2. The bit 1 set by setViewModel changes nothing here, since
        // onClick reads the model when clicked.
        if ((dirtyFlags & 2L) != 0) {

            this.actionButton.setOnClickListener(this.retryCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void setViewModel(ForgotPasswordViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        o(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int localField) {
        ForgotPasswordViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            // close runs before the observers are removed. If getBinding returns null, both steps
            // are skipped; a null activity skips only the removal.
            ForgotPasswordViewModel.ForgotPasswordView viewModelBinding = (ForgotPasswordViewModel.ForgotPasswordView) viewModel.getBinding();
            if (viewModelBinding != null) {
                viewModelBinding.close();
            }

            ForgotPasswordViewModel.ForgotPasswordView viewModelBinding_ = (ForgotPasswordViewModel.ForgotPasswordView) viewModel.getBinding();
            if (viewModelBinding_ != null) {
                ForgotPasswordActivity viewModelBindingActivity = viewModelBinding_.getActivity();
                if (viewModelBindingActivity != null) {
                    // Observers are removed by owner, so every observer the activity registered on
                    // these two LiveData is detached, not just one.
                    viewModel.getEmailLiveData().removeObservers(viewModelBindingActivity);
                    viewModel.emailValid.removeObservers(viewModelBindingActivity);
                }
            }
        }
    }
}
