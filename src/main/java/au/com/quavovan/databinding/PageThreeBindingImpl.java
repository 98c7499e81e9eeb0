/*
 * Binds the page-three views for year of birth, postcode and newsletter to bound fields and a
 * PageThreeFragmentVM. Each setter stores its value, sets one bit in mDirtyFlags and asks for a
 * rebind. Changes to the view model's observable fields come in through onFieldChange, which also
 * sets bits. executeBindings takes and clears the flags under the lock and writes to a view only
 * when a bit that view depends on is set. Clicks on either year-of-birth view go through
 * _internalCallbackOnClick to the view model's openDialog.
 */
package au.com.quavovan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;

public class PageThreeBindingImpl extends PageThreeBinding implements au.com.quavovan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two image view ids to slots 7 and 6 of the bindings array, so mapBindings puts them
     * at the indexes the private constructor casts them from.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgYOB, 6);
        sViewsWithIds.put(R.id.imgPostCode, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;

    public PageThreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 8 views; slot 0 is the
        // root LinearLayout and the other slots are found by tag or by the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PageThreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, which matches the registration ids 0, 1 and 2
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Each bound view has its tag cleared once it has been resolved from the bindings array
        // into its field.
        this.edtTxtPostcode.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.txtNewsletter.setTag(null);
        this.txtYOB.setTag(null);
        this.txtYob.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new au.com.quavovan.generated.callback.OnClickListener(this, 2);
        mCallback42 = new au.com.quavovan.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings pass writes every view, including
        // the click listeners that are only attached on that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x100 is part of every mask tested in
                // executeBindings (0x107, 0x180, 0x110, 0x140, 0x108, 0x120 and so on), so this
                // one bit forces all branches to run.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending; the flags are read under the same lock the
            // setters use to write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell that the variable is not on this layout.
        // For id 30 the cast unboxes the value, so it needs a non-null Integer.
        if (29 == variableId) {
            setYear((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setPostcodeText((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setYobColor((int) variable);
        }
        else if (9 == variableId) {
            setNewsletterChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) variable);
        }
        else if (13 == variableId) {
            setPostcodeTextWatcher((android.text.TextWatcher) variable);
        }
        else if (28 == variableId) {
            setViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter below follows the same order: store the field, OR in its own bit under the
     * lock, notify with its numeric id, then request a rebind. For year the bit is 0x8, which only
     * the 0x108 branch in executeBindings tests.
     */
    @Override
    public void setYear(@Nullable java.lang.String Year) {
        this.mYear = Year;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setPostcodeText(@Nullable java.lang.String PostcodeText) {
        this.mPostcodeText = PostcodeText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setYobColor(int YobColor) {
        this.mYobColor = YobColor;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setNewsletterChangeListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener NewsletterChangeListener) {
        this.mNewsletterChangeListener = NewsletterChangeListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPostcodeTextWatcher(@Nullable android.text.TextWatcher PostcodeTextWatcher) {
        this.mPostcodeTextWatcher = PostcodeTextWatcher;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM ViewModel) {
        // Moves observation slot 2 to the new view model, so its later whole-object changes reach
        // onFieldChange. Bit 0x4 is in both masks 0x105 and 0x106, so both error states are read
        // again.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A true return marks the binding
        // dirty, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPostCodeErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelYobErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPostCodeErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelPostCodeErrorEnabled, int fieldId) {
        // Only a field id of 0, a change to the whole observable, counts; ObservableField.set
        // reports its change this way.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelYobErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelYobErrorEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM ViewModel, int fieldId) {
        // Only a whole-object notification from the view model is acted on; notifications for
        // single properties return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs while binding is
        // in progress sets a fresh bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String year = mYear;
        java.lang.String postcodeText = mPostcodeText;
        int yobColor = mYobColor;
        android.widget.CompoundButton.OnCheckedChangeListener newsletterChangeListener = mNewsletterChangeListener;
        java.lang.String viewModelYobErrorMsg = null;
        java.lang.String viewModelPostCodeErrorMsg = null;
        android.text.TextWatcher postcodeTextWatcher = mPostcodeTextWatcher;
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM viewModel = mViewModel;
        boolean viewModelPostCodeErrorEnabled = false;
        boolean viewModelYobErrorEnabled = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelPostCodeErrorEnabled1 = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelYobErrorEnabled1 = null;

        // 0x107 covers the two error fields, the view model and a full rebind, the only bits that
        // need the view model to be read.
        if ((dirtyFlags & 0x107L) != 0) {


            if ((dirtyFlags & 0x105L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postCodeErrorEnabled
                        viewModelPostCodeErrorEnabled1 = viewModel.postCodeErrorEnabled;
                    }
                    // Each pass points slot 0 at the current view model's field, so after the view
                    // model is replaced or set to null the old field is no longer watched.
                    updateRegistration(0, viewModelPostCodeErrorEnabled1);


                    // safeUnbox turns a null Boolean into false, so a field that was never set
                    // leaves the postcode error hidden.
                    if (viewModelPostCodeErrorEnabled1 != null) {
                        // read viewModel.postCodeErrorEnabled.get()
                        viewModelPostCodeErrorEnabled = ViewDataBinding.safeUnbox(viewModelPostCodeErrorEnabled1.get());
                    }
                if((dirtyFlags & 0x105L) != 0) {
                    if(viewModelPostCodeErrorEnabled) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // For example, if postCodeErrorEnabled holds true, the message comes from
                // resources; if it holds false, the message stays null and setError(null) further
                // down clears any earlier text.
                if (viewModelPostCodeErrorEnabled) {
                        viewModelPostCodeErrorMsg = mboundView3.getResources().getString(R.string.error_valid_postcode);
                }
            }
            if ((dirtyFlags & 0x106L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.yobErrorEnabled
                        viewModelYobErrorEnabled1 = viewModel.yobErrorEnabled;
                    }
                    updateRegistration(1, viewModelYobErrorEnabled1);


                    if (viewModelYobErrorEnabled1 != null) {
                        // read viewModel.yobErrorEnabled.get()
                        viewModelYobErrorEnabled = ViewDataBinding.safeUnbox(viewModelYobErrorEnabled1.get());
                    }
                if((dirtyFlags & 0x106L) != 0) {
                    if(viewModelYobErrorEnabled) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if (viewModelYobErrorEnabled) {
                        viewModelYobErrorMsg = txtYOB.getResources().getString(R.string.error_valid_yob);
                }
            }
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.edtTxtPostcode.addTextChangedListener(postcodeTextWatcher);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtPostcode, postcodeText);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            // The message and the enabled state both come from the same value read above, so the
            // layout never shows text while its error is disabled, or the reverse.
            this.mboundView3.setError(viewModelPostCodeErrorMsg);
            this.mboundView3.setErrorEnabled(viewModelPostCodeErrorEnabled);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            // The null inverse listener means checkbox changes go only to newsletterChangeListener
            // and are not written back into any bound field.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.txtNewsletter, (android.widget.CompoundButton.OnCheckedChangeListener)newsletterChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            this.txtYOB.setError(viewModelYobErrorMsg);
            this.txtYOB.setErrorEnabled(viewModelYobErrorEnabled);
        }
        // The click callbacks are final fields created in the constructor, so they are attached
        // only on a full rebind and never change after that.
        if ((dirtyFlags & 0x100L) != 0) {

            this.txtYOB.setOnClickListener(mCallback42);
            this.txtYob.setOnClickListener(mCallback43);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtYob, year);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            // yobColor is passed as a colour int straight to setTextColor; 0 is what an unset int
            // field holds.
            this.txtYob.setTextColor(yobColor);
        }
    }
    // both year-of-birth views open the same dialog
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids 1 and 2 come from the two callbacks built in the constructor. With no view
        // model set, a click does nothing; any other id also does nothing.
        switch(sourceId) {
            case 2: {
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.openDialog();
                }
                break;
            }
            case 1: {
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.openDialog();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.postCodeErrorEnabled
        flag 1 (0x2L): viewModel.yobErrorEnabled
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): year
        flag 4 (0x10L): postcodeText
        flag 5 (0x20L): yobColor
        flag 6 (0x40L): newsletterChangeListener
        flag 7 (0x80L): postcodeTextWatcher
        flag 8 (0x100L): invalidateAll
        flag 9 (0x200L): viewModel.yobErrorEnabled ? @string/error_valid_yob : null
        flag 10 (0x400L): viewModel.yobErrorEnabled ? @string/error_valid_yob : null
        flag 11 (0x800L): viewModel.postCodeErrorEnabled ? @string/error_valid_postcode : null
        flag 12 (0x1000L): viewModel.postCodeErrorEnabled ? @string/error_valid_postcode : null
    flag mapping end*/
}
