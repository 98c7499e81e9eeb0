/*
 * Binds the set-password form two ways to a SetPasswordFragmentVM. Four LiveData values (password
 * text, confirmation text and two booleans for the icons) flow into the fields and icons, and two
 * InverseBindingListener watchers write typed text back into the matching LiveData. Each LiveData
 * is registered under its own local field id, so O maps a change in it to one dirty bit;
 * executeBindings then re-reads and re-applies only what the set bits cover. A new view model or a
 * full invalidation sets bits that every mask includes, so all four values are read and registered
 * again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;
import au.com.quavovan.viewmodel.fragment.login.SetPasswordFragmentVM;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

public final class SetPasswordBinding extends SetPasswordBindingBase {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {

        // Slots 5 to 7 are found by id. Slots 0 to 4 are the root, the two inputs and the two
        // icons, making eight slots in all.
        VIEW_IDS.put(R.id.imgPass, 5);
        VIEW_IDS.put(R.id.imgConfirmPass, 6);
        VIEW_IDS.put(R.id.bottomText, 7);
    }

    // Pushes text typed into the password field back into the view model
    public final InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            // Reads the current text as a string; with no view model or no LiveData, the typed
            // text is dropped.
            String value = TextViewBindingAdapter.getTextString(passwordInput);
            SetPasswordFragmentVM vm = viewModel;
            if (vm != null) {
                NonNullMutableLiveData<String> password = vm.getPasswordInput();
                if (password != null)
                    password.setValue(value);
            }
        }
    };

    // Pushes text typed into the confirmation field back into the view model
    public final InverseBindingListener confirmWatcher = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String value = TextViewBindingAdapter.getTextString(confirmPasswordInput);
            SetPasswordFragmentVM vm = viewModel;
            if (vm != null) {
                NonNullMutableLiveData<String> confirmPassword = vm.getConfirmInput();
                if (confirmPassword != null)
                    confirmPassword.setValue(value);
            }
        }
    };

    // bits 0x1-0x8: observed fields, 0x10: view model, 0x20: initial binding
    public long dirtyFlags = -1L;

    public SetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, VIEW_IDS));
    }

    private SetPasswordBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TextInputEditText) bindings[3], (TextInputEditText) bindings[1],
                (ImageView) bindings[4], (ImageView) bindings[2]);

        AimTextView bottomText = (AimTextView) bindings[7];
        ImageView imgConfirmPass = (ImageView) bindings[6];
        ImageView imgPass = (ImageView) bindings[5];

        // Data Bindings

        passwordInput.setTag(null);
        confirmPasswordInput.setTag(null);
        passwordIcon.setTag(null);
        confirmPasswordIcon.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);

        view.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            // 0x20 is in every mask below, so the first pass reads all values and attaches both
            // watchers.
            dirtyFlags = 0x20L;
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

        // Ids 0 to 3 match the registrations in executeBindings (password text, confirmation icon,
        // password icon and confirmation text), each mapped to its own bit from 0x1 to 0x8.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelField((NonNullMutableLiveData) object, fieldId, 0x1L);
            }
            case 1: {
                return onChangeViewModelField((NonNullMutableLiveData) object, fieldId, 0x2L);
            }
            case 2: {
                return onChangeViewModelField((NonNullMutableLiveData) object, fieldId, 0x4L);
            }
            case 3: {
                return onChangeViewModelField((NonNullMutableLiveData) object, fieldId, 0x8L);
            }
        }
        return false;
    }

    /**
     * Marks the given observed field dirty; field id 0 means the whole value changed.
     */
    private boolean onChangeViewModelField(NonNullMutableLiveData object, int fieldId, long flag) {

        boolean changed = false;
        // Only field id 0 sets the bit; any other id returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= flag;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        //
        SetPasswordFragmentVM vm = viewModel;
        String passwordValue;
        int confirmIconVisibility;
        int passwordIconVisibility;
        String confirmValue;

        // Each sub-mask is one field's bit plus 0x10 and 0x20. Example: a change only to the
        // confirmation text sets 0x8, so only the 0x38 branches run, and the password text and
        // both icons are left untouched.
        if ((dirtyFlags & 0x3fL) != 0L) {

            if ((dirtyFlags & 0x31L) != 0L) {
                NonNullMutableLiveData<String> password = (vm != null ? vm.getPasswordInput() : null);
                updateLiveDataRegistration(0, password);
                passwordValue = (password != null ? password.getValue() : null);
            }
            else {
                passwordValue = null;
            }

            long confirmIconDirty = dirtyFlags & 0x32L;
            if (confirmIconDirty != 0L) {
                NonNullMutableLiveData<Boolean> confirmIconVisible = (vm != null ? vm.getConfirmErrorHidden() : null);
                updateLiveDataRegistration(1, confirmIconVisible);
                boolean visible = safeUnbox(confirmIconVisible != null ? confirmIconVisible.getValue() : null);
                if (confirmIconDirty != 0L) {
                    dirtyFlags |= visible ? 128L : 64L;
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when the icon toggles.
                confirmIconVisibility = (visible ? View.VISIBLE : View.INVISIBLE);
            }
            else {
                // This 0 is never applied: setVisibility below runs only under the same 0x32 mask
                // that skipped this branch.
                confirmIconVisibility = 0;
            }

            long passwordIconDirty = dirtyFlags & 0x34L;
            if (passwordIconDirty != 0L) {
                NonNullMutableLiveData<Boolean> passwordIconVisible = (vm != null ? vm.getPasswordErrorHidden() : null);
                updateLiveDataRegistration(2, passwordIconVisible);
                boolean visible = safeUnbox(passwordIconVisible != null ? passwordIconVisible.getValue() : null);
                if (passwordIconDirty != 0L) {
                    dirtyFlags |= visible ? 512L : 256L;
                }
                passwordIconVisibility = (visible ? View.VISIBLE : View.INVISIBLE);
            }
            else {
                passwordIconVisibility = 0;
            }

            if ((dirtyFlags & 0x38L) != 0L) {
                NonNullMutableLiveData<String> confirmPassword = (vm != null ? vm.getConfirmInput() : null);
                updateLiveDataRegistration(3, confirmPassword);
                confirmValue = (confirmPassword != null ? confirmPassword.getValue() : null);
            }
            else {
                confirmValue = null;
            }
        }
        else {
            confirmValue = null;
            passwordValue = null;
            confirmIconVisibility = 0;
            passwordIconVisibility = 0;
        }

        if ((dirtyFlags & 0x31L) != 0L) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so a
            // value the watcher has just written back does not reset the field or loop.
            TextViewBindingAdapter.setText(passwordInput, passwordValue);
        }
        if ((dirtyFlags & 0x20L) != 0L) {
            // Called only when 0x20 is set, which only invalidateAll does, so data changes do not
            // attach the watchers again.
            app.adapters.BindingAdapters.setTextWatcher(passwordInput, null, passwordWatcher);
            app.adapters.BindingAdapters.setTextWatcher(confirmPasswordInput, null, confirmWatcher);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            TextViewBindingAdapter.setText(confirmPasswordInput, confirmValue);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            passwordIcon.setVisibility(passwordIconVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            confirmPasswordIcon.setVisibility(confirmIconVisibility);
        }
    }

    @Override
    public final void setViewModel(SetPasswordFragmentVM viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is in all four field masks, so the next pass reads every LiveData from the new
            // view model and registers it again.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
}
