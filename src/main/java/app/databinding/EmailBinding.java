/*
 * Two-way binds a forgot-password view model's email live data to a text input. F pushes the
 * stored value into the field, and mTextWatcher pushes typed text back into the live data.
 * Live-data changes and setViewModel set bits in mDirtyFlags under the lock, and F takes those
 * bits to decide what to refresh. K marks a full rebind, the only case that attaches the watcher.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.adapters.BindingAdapters;
import app.login.ForgotPasswordViewModel;

public final class EmailBinding extends LoginFieldBinding {

    /**
     * Views located by id rather than by tag: imgEmail goes to index 2 and bottomText to index 3
     * of the array that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // writes the typed text back into the view model's email live data
    public final InverseBindingListener mTextWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            LoginFieldBinding binding = EmailBinding.this;
            String callbackValue = BindingAdapters.getTextString(binding.edtTxtEmail);
            ForgotPasswordViewModel bindingViewModel = binding.viewModel;
            // With no view model attached, the typed text is not stored anywhere.
            if (bindingViewModel != null) {
                bindingViewModel.getEmailLiveData().setValue(callbackValue);
            }
        }
    };
    /**
     * Bit 0x1 means the email live data changed, 0x2 the view model was replaced, and 0x4 a full
     * rebind from K.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(au.com.quavovan.R.id.imgEmail, 2);
        sViewsWithIds.put(au.com.quavovan.R.id.bottomText, 3);
    }

    public EmailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private EmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextInputEditText) bindings[1]);
        // Layout tags are cleared once mapBindings has used them to find the views.
        this.edtTxtEmail.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(au.com.quavovan.R.id.dataBinding, this);
        K();
    }

    @Override
    public final void K() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEmailLiveData((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelEmailLiveData(androidx.lifecycle.MutableLiveData<String> viewModelEmailLiveData, int fieldId) {
        // Only fieldId 0 marks the email dirty; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void F() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        androidx.lifecycle.MutableLiveData<String> bindingViewModelEmailLiveData = null;
        String bindingViewModelEmailLiveDataValue = null;
        ForgotPasswordViewModel bindingViewModel = this.viewModel;

        // 0x7 covers every flag, so any change re-reads the live data and re-registers it under
        // local id 0, the id that O dispatches on.
        if ((dirtyFlags & 0x7L) != 0L) {
            if (bindingViewModel != null) {
                bindingViewModelEmailLiveData = bindingViewModel.getEmailLiveData();
            }
            updateLiveDataRegistration(0, bindingViewModelEmailLiveData);

            if (bindingViewModelEmailLiveData != null) {
                bindingViewModelEmailLiveDataValue = bindingViewModelEmailLiveData.getValue();
            }
        }

        if ((dirtyFlags & 0x7L) != 0L) {
            BindingAdapters.setText(this.edtTxtEmail, bindingViewModelEmailLiveDataValue);
        }
        // Only a full rebind attaches the watcher, so a later setViewModel, which sets only 0x2,
        // keeps the watcher attached on the first full pass.
        if ((dirtyFlags & 0x4L) != 0L) {
            BindingAdapters.setTextWatcher(this.edtTxtEmail, null, mTextWatcher);
        }
    }

    @Override
    public final void setViewModel(ForgotPasswordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        o(20);
        Q();
    }
}
