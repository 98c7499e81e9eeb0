/*
 * Connects the password step's layout to a PageTwoFragmentVM in both directions. Setting the view
 * model, or a whole-object change from any of its six observable fields, ORs a bit into
 * mDirtyFlags and schedules a rebind. executeBindings then copies and clears those bits, re-reads
 * only the fields behind them, and pushes text and error state into the two edit texts and their
 * TextInputLayout wrappers. In the other direction, two InverseBindingListeners attached as text
 * watchers copy what the user types back into viewModel.password and viewModel.confirmPassword.
 * Every read or write of mDirtyFlags happens while holding this object's monitor.
 */
package au.com.quavovan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;

public class PageTwoBindingImpl extends PageTwoBinding  {

    /**
     * The layout includes no other binding layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two image views are located by resource ID, landing in slots 5 and 6 of the
     * bindings array. Slots 0 to 4 are views carrying binding tags, which the constructor clears
     * after mapping.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgPass, 5);
        sViewsWithIds.put(R.id.imgConfirmPass, 6);
    }
    /**
     * Slot 0 of the bindings array. This field and the two TextInputLayout fields below are bound
     * views that this class keeps for its own use.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout passwordLayout;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout confirmPasswordLayout;

    /**
     * mapBindings walks the inflated tree and returns a seven-element array indexed as set out in
     * sViewsWithIds; the private constructor then casts each slot to its view type.
     */
    public PageTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PageTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed up is the number of local observable slots, matching ids 0 to 6 used by
        // updateRegistration and onFieldChange. The edit texts come from slots 4 and 2, the images
        // from slots 6 and 5.
        super(bindingComponent, root, 7
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        // Tags used to find the bound views are cleared once mapping is done, so they do not stay
        // on the views.
        this.edtTxtConfirmPassword.setTag(null);
        this.edtTxtPassword.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordLayout = (com.google.android.material.textfield.TextInputLayout) bindings[1];
        this.passwordLayout.setTag(null);
        this.confirmPasswordLayout = (com.google.android.material.textfield.TextInputLayout) bindings[3];
        this.confirmPasswordLayout.setTag(null);
        // Records this binding on the root view so the library can look the binding up from that
        // view later.
        setRootTag(root);
        // Starts with every binding dirty, so the first executeBindings reads the whole view model
        // and attaches both text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the all-bindings bit, and every mask tested in executeBindings includes
                // it, so this single bit refreshes every view. It also replaces the all-ones start
                // value.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones start value of mDirtyFlags before
        // the constructor's invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 28 is handled. Any other id returns false and leaves the binding
        // untouched, telling the caller the variable does not belong to this layout.
        if (28 == variableId) {
            setViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM ViewModel) {
        // Moves local observer slot 4 to the new view model, so its change notifications arrive at
        // onFieldChange case 4. A null argument only clears the slot.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is part of every read mask in executeBindings (0x91, 0xd2, 0x9c, 0xb0), so
            // swapping the view model re-reads all of its fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, so each case's cast matches
        // the object registered in that slot. A true result tells the library a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConfirmPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPasswordConfirmErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPasswordErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPasswordError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM) object, fieldId);
            case 5 :
                return onChangeViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelPasswordConfirmError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelConfirmPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelConfirmPassword, int fieldId) {
        // fieldId 0 is the whole-object notification an ObservableField sends from set(). Any
        // other property id returns false, and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordConfirmErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelPasswordConfirmErrorEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelPasswordErrorEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordError(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change of the view model marks it dirty. Notifications for its
     * individual properties return false, because its fields are watched through their own slots.
     */
    private boolean onChangeViewModel(au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordConfirmError(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordConfirmError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags set for a pass decide which view-model fields are read and which views are
     * written; the flag mapping at the end of the class gives the meaning of each bit.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives while this
            // method runs sets a fresh bit for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String confirmPasswordGet = null;
        boolean passwordConfirmErrorEnabledBoolean = false;
        java.lang.String passwordGet = null;
        java.lang.String passwordErrorGet = null;
        java.lang.String passwordConfirmErrorGet = null;
        boolean passwordErrorEnabledBoolean = false;
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> passwordError = null;
        androidx.databinding.ObservableField<java.lang.String> passwordConfirmError = null;
        androidx.databinding.ObservableField<java.lang.String> passwordGetPassword = null;
        androidx.databinding.ObservableField<java.lang.String> confirmPassword = null;
        androidx.databinding.ObservableField<java.lang.Boolean> passwordErrorEnabled = null;
        java.lang.String passwordConfirmErrorGetPasswordConfirmError = null;
        java.lang.String passwordErrorValue = null;
        java.lang.Boolean passwordConfirmErrorEnabledGetPasswordConfirmErrorEnabled = null;
        androidx.databinding.ObservableField<java.lang.Boolean> passwordConfirmErrorEnabled = null;
        java.lang.Boolean passwordErrorEnabledGetPasswordErrorEnabled = null;

        // 0xff covers bits 0 to 7, which are the bits onFieldChange, setViewModel and
        // invalidateAll can set. Bits 0x100 to 0x800 are only ever added to the local copy below.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x91 is confirmPassword, viewModel or all. Re-registering slot 0 on each pass moves
            // the observer onto whichever ObservableField the current view model holds. With a
            // null view model the slot is cleared and the text becomes null.
            if ((dirtyFlags & 0x91L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.confirmPassword
                            confirmPassword = viewModel.confirmPassword;
                        }
                        updateRegistration(0, confirmPassword);


                        if (confirmPassword != null) {
                            // read viewModel.confirmPassword.get()
                            confirmPasswordGet = confirmPassword.get();
                        }
            }
            // 0xd2 adds the confirm error text bit (0x40) to the enabled, viewModel and all bits,
            // because whether that text is shown depends on the enabled value. For example, a
            // change to the error text alone (0x40) still re-reads the enabled flag to decide
            // whether to read the text.
            if ((dirtyFlags & 0xd2L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.passwordConfirmErrorEnabled
                            passwordConfirmErrorEnabled = viewModel.passwordConfirmErrorEnabled;
                        }
                        updateRegistration(1, passwordConfirmErrorEnabled);


                        if (passwordConfirmErrorEnabled != null) {
                            // read viewModel.passwordConfirmErrorEnabled.get()
                            passwordConfirmErrorEnabledGetPasswordConfirmErrorEnabled = passwordConfirmErrorEnabled.get();
                        }


                        // read safeUnbox(viewModel.passwordConfirmErrorEnabled.get())
                        passwordConfirmErrorEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(passwordConfirmErrorEnabledGetPasswordConfirmErrorEnabled);
                // The unboxed value picks one of two derived bits; a null view model or null
                // Boolean gives false through safeUnbox. Bit 0x800 means read and show the confirm
                // error text, and bit 0x400 means leave it null.
                if((dirtyFlags & 0xd2L) != 0) {
                    if(passwordConfirmErrorEnabledBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // 0x9c mirrors the confirm branch for the password field: enabled 0x4, error text 0x8,
            // viewModel 0x10, all 0x80. The result sets derived bit 0x200 when errors are enabled
            // and 0x100 when they are not.
            if ((dirtyFlags & 0x9cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.passwordErrorEnabled
                            passwordErrorEnabled = viewModel.passwordErrorEnabled;
                        }
                        updateRegistration(2, passwordErrorEnabled);


                        if (passwordErrorEnabled != null) {
                            // read viewModel.passwordErrorEnabled.get()
                            passwordErrorEnabledGetPasswordErrorEnabled = passwordErrorEnabled.get();
                        }


                        // read safeUnbox(viewModel.passwordErrorEnabled.get())
                        passwordErrorEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(passwordErrorEnabledGetPasswordErrorEnabled);
                if((dirtyFlags & 0x9cL) != 0) {
                    if(passwordErrorEnabledBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // 0xb0 is password, viewModel or all; slot 5 is re-registered the same way as slot 0.
            if ((dirtyFlags & 0xb0L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.password
                            passwordGetPassword = viewModel.password;
                        }
                        updateRegistration(5, passwordGetPassword);


                        if (passwordGetPassword != null) {
                            // read viewModel.password.get()
                            passwordGet = passwordGetPassword.get();
                        }
            }
        }

            // 0x200 is set above only when password errors are enabled, so the error text is read,
            // and its slot 3 observed, only in that case.
            if ((dirtyFlags & 0x200L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.passwordError
                            passwordError = viewModel.passwordError;
                        }
                        updateRegistration(3, passwordError);


                        if (passwordError != null) {
                            // read viewModel.passwordError.get()
                            passwordErrorValue = passwordError.get();
                        }
            }
            // The same rule applies to the confirm field: slot 6 is read and registered only when
            // bit 0x800 was set.
            if ((dirtyFlags & 0x800L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.passwordConfirmError
                            passwordConfirmError = viewModel.passwordConfirmError;
                        }
                        updateRegistration(6, passwordConfirmError);


                        if (passwordConfirmError != null) {
                            // read viewModel.passwordConfirmError.get()
                            passwordConfirmErrorGetPasswordConfirmError = passwordConfirmError.get();
                        }
            }
        // With errors disabled, the layout receives null as its error even if the view model holds
        // a message.
        if ((dirtyFlags & 0x9cL) != 0) {

                passwordErrorGet = ((passwordErrorEnabledBoolean) ? (passwordErrorValue) : (null));
        }
        if ((dirtyFlags & 0xd2L) != 0) {

                passwordConfirmErrorGet = ((passwordConfirmErrorEnabledBoolean) ? (passwordConfirmErrorGetPasswordConfirmError) : (null));
        }

        // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged. A
        // keystroke that comes back here through the inverse listener and slot 0 therefore does
        // not rewrite the field.
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtConfirmPassword, confirmPasswordGet);
        }
        // Watchers are attached only on the all-bindings bit, which is set by invalidateAll. Their
        // listeners are fixed fields, so later passes have nothing to change.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtConfirmPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtConfirmPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtPasswordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtPassword, passwordGet);
        }
        if ((dirtyFlags & 0x9cL) != 0) {

            this.passwordLayout.setError(passwordErrorGet);
        }
        // 0x94 leaves out the error-text bit 0x8, because only the enabled flag, not the message,
        // feeds this call.
        if ((dirtyFlags & 0x94L) != 0) {

            this.passwordLayout.setErrorEnabled(passwordErrorEnabledBoolean);
        }
        if ((dirtyFlags & 0xd2L) != 0) {

            this.confirmPasswordLayout.setError(passwordConfirmErrorGet);
        }
        // 0x92 likewise leaves out the confirm error-text bit 0x40.
        if ((dirtyFlags & 0x92L) != 0) {

            this.confirmPasswordLayout.setErrorEnabled(passwordConfirmErrorEnabledBoolean);
        }
    }
    /**
     * Runs through the text watcher attached in executeBindings each time the confirm field's text
     * changes. It writes the text into viewModel.confirmPassword, whose set() comes back through
     * onFieldChange slot 0. Input is dropped when the view model or that field is null.
     */
    private androidx.databinding.InverseBindingListener edtTxtConfirmPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPassword.get()
            //         is viewModel.confirmPassword.set((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtConfirmPassword);
            // viewModel.confirmPassword
            androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPassword = null;
            // viewModel.confirmPassword != null
            boolean viewModelConfirmPasswordJavaLangObjectNull = false;
            // viewModel
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelConfirmPassword = viewModel.confirmPassword;

                viewModelConfirmPasswordJavaLangObjectNull = (viewModelConfirmPassword) != (null);
                if (viewModelConfirmPasswordJavaLangObjectNull) {




                    viewModelConfirmPassword.set(((java.lang.String) (text)));
                }
            }
        }
    };
    /**
     * Does the same write-back for the password field into viewModel.password, which comes back
     * through slot 5.
     */
    private androidx.databinding.InverseBindingListener edtTxtPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtPassword);
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.password
            androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
            // viewModel
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.set(((java.lang.String) (text)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.confirmPassword
        flag 1 (0x2L): viewModel.passwordConfirmErrorEnabled
        flag 2 (0x4L): viewModel.passwordErrorEnabled
        flag 3 (0x8L): viewModel.passwordError
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.password
        flag 6 (0x40L): viewModel.passwordConfirmError
        flag 7 (0x80L): all bindings
        flag 8 (0x100L): viewModel.passwordErrorEnabled is false
        flag 9 (0x200L): viewModel.passwordErrorEnabled is true
        flag 10 (0x400L): viewModel.passwordConfirmErrorEnabled is false
        flag 11 (0x800L): viewModel.passwordConfirmErrorEnabled is true
    flag mapping end*/
}
