/*
 * Keeps the page_one views and a PageOneFragmentVM in two-way sync. The first and last name texts
 * and the spinner selection are written from the model's ObservableFields and written back through
 * inverse listeners. Three TextInputLayouts show an error message when the matching errorEnabled
 * field is true. Each observable is registered under a local field id from 0 to 6, and a change to
 * one sets its bit in mDirtyFlags and requests a rebind. executeBindings snapshots and clears the
 * bits, re-reads only the fields whose masks match and pushes the results to the views. Bit 0x80
 * marks a full refresh and is the only bit that attaches the text watchers.
 */
package au.com.quavovan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.BR;
import au.com.quavovan.R;

public class PageOneBindingImpl extends PageOneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Reserves slots 7, 8 and 9 of the ten-slot bindings array for the image views by id; the
     * constructor passes them up as imgStatus, imgFirstName and imgLastName.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgStatus, 7);
        sViewsWithIds.put(R.id.imgFirstName, 8);
        sViewsWithIds.put(R.id.imgLastName, 9);
    }
    /**
     * The three layout wrappers carry error state only: mboundView1 gets the selection error,
     * mboundView3 the first-name error and mboundView5 the last-name error.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView5;
    /**
     * Copies the first-name edit text's current string into viewModel.firstName, and does nothing
     * when the model or that field is null. Setting the field notifies its registration under
     * local id 3, so bit 0x8 is set and the next pass writes that text back into the edit text.
     */
    private androidx.databinding.InverseBindingListener edtTxtFirstNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.get()
            //         is viewModel.firstName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtFirstName);
            // viewModel.firstName
            androidx.databinding.ObservableField<java.lang.String> viewModelFirstName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFirstName = viewModel.firstName;

                boolean viewModelFirstNameJavaLangObjectNull = false;
                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {




                    viewModelFirstName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow for the last name: the edit text's string goes into viewModel.lastName, whose
     * notification arrives under local id 2 and sets bit 0x4.
     */
    private androidx.databinding.InverseBindingListener edtTxtLastNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.lastName.get()
            //         is viewModel.lastName.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtLastName);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;
            // viewModel.lastName
            androidx.databinding.ObservableField<java.lang.String> viewModelLastName = null;
            // viewModel.lastName != null
            boolean viewModelLastNameJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelLastName = viewModel.lastName;

                viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                if (viewModelLastNameJavaLangObjectNull) {




                    viewModelLastName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The spinner value comes from PageOneFragmentVM.captureSelectedValue and is stored into
     * viewModel.selection, which notifies under local id 5 and sets bit 0x20. bindSpinnerData
     * receives this listener on every selection pass.
     */
    private androidx.databinding.InverseBindingListener spinnerselectedValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.selection.get()
            //         is viewModel.selection.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM.captureSelectedValue(spinner);
            // viewModel.selection != null
            boolean viewModelSelectionJavaLangObjectNull = false;
            // viewModel.selection
            androidx.databinding.ObservableField<java.lang.String> viewModelSelection = null;
            // viewModel
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSelection = viewModel.selection;

                viewModelSelectionJavaLangObjectNull = (viewModelSelection) != (null);
                if (viewModelSelectionJavaLangObjectNull) {




                    viewModelSelection.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Allocates ten view slots: 7 to 9 come from sViewsWithIds and the rest are filled by
     * mapBindings from the layout, then cast in the private constructor.
     */
    public PageOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PageOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 7 matches the local field ids 0 to 6 used with updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 7
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[2]
            );
        // Clearing the tags removes the markers mapBindings read to locate these views.
        this.edtTxtFirstName.setTag(null);
        this.edtTxtLastName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.spinner.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x80 set, so the first pass reads every model field and attaches the
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone reaches every branch because each mask in executeBindings contains
                // it; for example, 0x80 & 0xc1 = 0x80.
                mDirtyFlags = 0x80L;
        }
        // Schedules a pass of executeBindings instead of running it here, so several changes
        // before the pass are merged into one set of bits.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-refresh bit, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the viewModel one, so a caller can see the variable
        // was not taken.
        boolean variableSet = true;
        // 28 is the binding id of the viewModel variable
        if (28 == variableId) {
            setViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM ViewModel) {
        // Registers the new model under local id 6, replacing the listener on any previous model;
        // null just drops that registration. Bit 0x40 appears in every field mask, so the next
        // pass re-reads and re-registers all six fields of the new model, but does not re-add the
        // text watchers.
        updateRegistration(6, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that the viewModel variable changed before the rebind
        // is requested.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Routes a notification from a registered observable to the handler for its local id. Each
     * handler sets one bit: 0 firstNameErrorEnabled 0x1, 1 lastNameErrorEnabled 0x2, 2 lastName
     * 0x4, 3 firstName 0x8, 4 selectionErrorEnabled 0x10, 5 selection 0x20, 6 the model 0x40. A
     * true result makes the base class request a rebind; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstNameErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLastNameErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLastName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelFirstName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSelectionErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelSelection((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFirstNameErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelFirstNameErrorEnabled, int fieldId) {
        // Only a whole-object notification (BR._all), which an ObservableField reports when set,
        // marks the bit; any other field id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastNameErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelLastNameErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastName(androidx.databinding.ObservableField<java.lang.String> ViewModelLastName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstName(androidx.databinding.ObservableField<java.lang.String> ViewModelFirstName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectionErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelSelectionErrorEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelection(androidx.databinding.ObservableField<java.lang.String> ViewModelSelection, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM ViewModel, int fieldId) {
        // For the model itself only BR._all counts, so a notification under a specific property id
        // does not refresh the fields.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that lands during the pass sets a
        // fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.firstNameErrorEnabled != null
        boolean viewModelFirstNameErrorEnabledJavaLangObjectNull = false;
        // viewModel.selection.get()
        java.lang.String viewModelSelectionGet = null;
        // viewModel.firstNameErrorEnabled.get()
        java.lang.Boolean viewModelFirstNameErrorEnabledGet = null;
        // androidx.databinding.ObservableField<java.lang.String> viewModelSelection
        androidx.databinding.ObservableField<java.lang.String> viewModelSelection = null;
        // viewModel
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM viewModel = mViewModel;
        // viewModel.selectionErrorEnabled != null
        boolean viewModelSelectionErrorEnabledJavaLangObjectNull = false;
        // viewModel.lastNameErrorEnabled != null
        boolean viewModelLastNameErrorEnabledJavaLangObjectNull = false;
        // androidx.databinding.ObservableField<java.lang.String> viewModelLastName
        androidx.databinding.ObservableField<java.lang.String> viewModelLastName = null;
        // viewModel.lastName != null
        boolean viewModelLastNameJavaLangObjectNull = false;
        // viewModel.firstName != null
        boolean viewModelFirstNameJavaLangObjectNull = false;
        // viewModel.selection != null
        boolean viewModelSelectionJavaLangObjectNull = false;


        java.lang.String viewModelSelectionErrorEnabledViewHostViewModelSelectionErrorstring = null;
        // viewModel.firstName
        androidx.databinding.ObservableField<java.lang.String> viewModelFirstName = null;
        // viewModel.selectionErrorEnabled.get()
        java.lang.Boolean viewModelSelectionErrorEnabledGet = null;
        // viewModel.firstName.get()
        java.lang.String viewModelFirstNameGet1 = null;
        // viewModel.lastName.get()
        java.lang.String viewModelLastNameGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSelectionErrorEnabled = null;
        // viewModel.firstNameErrorEnabled
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelFirstNameErrorEnabled1 = null;
        // viewModel.lastNameErrorEnabled
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelLastNameErrorEnabled1 = null;
        // viewModel.lastNameErrorEnabled.get()
        java.lang.Boolean viewModelLastNameErrorEnabledGet = null;
        java.lang.String viewModelLastNameErrorEnabledViewHostViewModelLastNameErrorstring = null;


        java.lang.String viewModelFirstNameErrorEnabledViewHostViewModelFirstNameErrorstring = null;

        // Each mask is one field's bit plus 0x40 (model replaced) and 0x80 (full refresh). For
        // example, after firstName changes the flags are 0x8, so only the 0xc8 branch reads
        // anything and only the first-name text is written again.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    // read viewModel.firstNameErrorEnabled
                    viewModelFirstNameErrorEnabled1 = null;
                if ((dirtyFlags & 0xc1L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.firstNameErrorEnabled
                            viewModelFirstNameErrorEnabled1 = viewModel.firstNameErrorEnabled;
                        }
                        // Re-registering id 0 on each matching pass moves the listener to a
                        // replaced model's field, or drops it when the model or field is null.
                        updateRegistration(0, viewModelFirstNameErrorEnabled1);


                        // read viewModel.firstNameErrorEnabled.get()
                        viewModelFirstNameErrorEnabledGet = null;
                        // read viewModel.firstNameErrorEnabled != null
                        viewModelFirstNameErrorEnabledJavaLangObjectNull = (viewModelFirstNameErrorEnabled1) != (null);
                        if (viewModelFirstNameErrorEnabledJavaLangObjectNull) {


                            viewModelFirstNameErrorEnabledGet = viewModelFirstNameErrorEnabled1.get();
                        }
                    // A true flag gives the first-name error string from mboundView3's resources.
                    // False or null gives a null message, since safeUnbox turns a null Boolean
                    // into false.
                    viewModelFirstNameErrorEnabledViewHostViewModelFirstNameErrorstring = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelFirstNameErrorEnabledGet))?mboundView3.getResources().getString(R.string.error_enter_first_name):null;
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    // read viewModel.lastNameErrorEnabled
                    viewModelLastNameErrorEnabled1 = null;
                if ((dirtyFlags & 0xc2L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.lastNameErrorEnabled
                            viewModelLastNameErrorEnabled1 = viewModel.lastNameErrorEnabled;
                        }
                        // Same re-registration for id 1, so the last-name flag of a new model is
                        // observed from this pass on.
                        updateRegistration(1, viewModelLastNameErrorEnabled1);


                        // read viewModel.lastNameErrorEnabled.get()
                        viewModelLastNameErrorEnabledGet = null;


                        viewModelLastNameErrorEnabledJavaLangObjectNull = (viewModelLastNameErrorEnabled1) != (null);
                        if (viewModelLastNameErrorEnabledJavaLangObjectNull) {


                            viewModelLastNameErrorEnabledGet = viewModelLastNameErrorEnabled1.get();
                        }
                    // The last-name message is looked up through mboundView5, the layout it is
                    // later applied to.
                    viewModelLastNameErrorEnabledViewHostViewModelLastNameErrorstring = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelLastNameErrorEnabledGet))?mboundView5.getResources().getString(R.string.error_enter_last_name):null;
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    // read viewModel.lastName
                    viewModelLastName = null;
                if ((dirtyFlags & 0xc4L) != 0) {

                        // With no model, viewModelLastName stays null, its registration is dropped
                        // and setText later receives null.
                        if (viewModel != null) {
                            // read viewModel.lastName
                            viewModelLastName = viewModel.lastName;
                        }
                        updateRegistration(2, viewModelLastName);


                        // read viewModel.lastName.get()
                        viewModelLastNameGet = null;
                        // read viewModel.lastName != null
                        viewModelLastNameJavaLangObjectNull = (viewModelLastName) != (null);
                        if (viewModelLastNameJavaLangObjectNull) {




                            viewModelLastNameGet = viewModelLastName.get();
                        }
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    // read viewModel.firstName
                    viewModelFirstName = null;
                if ((dirtyFlags & 0xc8L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.firstName
                            viewModelFirstName = viewModel.firstName;
                        }
                        // Keeps firstName under id 3, the id the inverse first-name listener's
                        // writes come back on.
                        updateRegistration(3, viewModelFirstName);


                        // read viewModel.firstName.get()
                        viewModelFirstNameGet1 = null;
                        // read viewModel.firstName != null
                        viewModelFirstNameJavaLangObjectNull = (viewModelFirstName) != (null);
                        if (viewModelFirstNameJavaLangObjectNull) {




                            viewModelFirstNameGet1 = viewModelFirstName.get();
                        }
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read viewModel.selectionErrorEnabled
                    viewModelSelectionErrorEnabled = null;
                if ((dirtyFlags & 0xd0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selectionErrorEnabled
                            viewModelSelectionErrorEnabled = viewModel.selectionErrorEnabled;
                        }
                        updateRegistration(4, viewModelSelectionErrorEnabled);


                        // read viewModel.selectionErrorEnabled.get()
                        viewModelSelectionErrorEnabledGet = null;
                        // read viewModel.selectionErrorEnabled != null
                        viewModelSelectionErrorEnabledJavaLangObjectNull = (viewModelSelectionErrorEnabled) != (null);
                        if (viewModelSelectionErrorEnabledJavaLangObjectNull) {


                            viewModelSelectionErrorEnabledGet = viewModelSelectionErrorEnabled.get();
                        }
                    // The selection message is looked up through mboundView1, the layout it is
                    // later applied to.
                    viewModelSelectionErrorEnabledViewHostViewModelSelectionErrorstring = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectionErrorEnabledGet))?mboundView1.getResources().getString(R.string.error_enter_selection):null;
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    // read viewModel.selection
                    viewModelSelection = null;
                if ((dirtyFlags & 0xe0L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.selection
                            viewModelSelection = viewModel.selection;
                        }
                        // Registers selection under id 5, so both spinner choices and model-side
                        // writes set bit 0x20.
                        updateRegistration(5, viewModelSelection);


                        // read viewModel.selection.get()
                        viewModelSelectionGet = null;
                        // read viewModel.selection != null
                        viewModelSelectionJavaLangObjectNull = (viewModelSelection) != (null);
                        if (viewModelSelectionJavaLangObjectNull) {




                            viewModelSelectionGet = viewModelSelection.get();
                        }
                }
            }
        }
        // Text is pushed only when that field or the model changed, or on a full refresh; other
        // bits leave the edit text untouched.
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtFirstName, viewModelFirstNameGet1);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The inverse listeners are wired only on a full refresh, so the watchers are not
            // added again each time a field changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtFirstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtLastNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtLastName, viewModelLastNameGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The message and the enabled state come from the same Boolean. With
            // selectionErrorEnabled true the layout shows error_enter_selection; with false or
            // null it gets a null message and error display turned off.
            this.mboundView1.setError(viewModelSelectionErrorEnabledViewHostViewModelSelectionErrorstring);
            this.mboundView1.setErrorEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelectionErrorEnabledGet));
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.mboundView3.setError(viewModelFirstNameErrorEnabledViewHostViewModelFirstNameErrorstring);
            this.mboundView3.setErrorEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelFirstNameErrorEnabledGet));
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.mboundView5.setError(viewModelLastNameErrorEnabledViewHostViewModelLastNameErrorstring);
            this.mboundView5.setErrorEnabled(androidx.databinding.ViewDataBinding.safeUnbox(viewModelLastNameErrorEnabledGet));
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The current selection and the listener that writes choices back reach
            // bindSpinnerData together whenever selection or the model changes, or on a full
            // refresh.
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM.bindSpinnerData(this.spinner, viewModelSelectionGet, spinnerselectedValueAttrChanged);
        }
    }
}
