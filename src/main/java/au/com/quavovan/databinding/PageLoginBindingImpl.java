/*
 * Binds the login page's views to a LoginFragmentVM and to several plain variables, and routes
 * every click back to that view model. Setters and observed view-model fields each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose mask matches. Two InverseBindingListeners copy the email
 * and password text back into the view model's ObservableFields. Clicks reach
 * _internalCallbackOnClick with a source id and become calls such as loginWithFacebook,
 * signInEmail or close, which are skipped while no view model is set.
 */
package au.com.quavovan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;

/**
 * Implements the click Listener interface so that each callback object built in the constructor
 * with this binding and a source id can call back into _internalCallbackOnClick.
 */
public class PageLoginBindingImpl extends PageLoginBinding implements au.com.quavovan.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create for this
     * page.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no bound expression to fixed slots 18 to 25 of the 26-entry
     * bindings array. Slots 0 to 17 hold the views touched by bindings, and mapBindings finds
     * those through their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 18);
        sViewsWithIds.put(R.id.scvMain, 19);
        sViewsWithIds.put(R.id.txtTitlePage, 20);
        sViewsWithIds.put(R.id.btnWrap, 21);
        sViewsWithIds.put(R.id.lytSignInFacebook, 22);
        sViewsWithIds.put(R.id.lytSignInGoogle, 23);
        sViewsWithIds.put(R.id.imgEmail, 24);
        sViewsWithIds.put(R.id.imgPass, 25);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout lytRoot;
    /**
     * Like lytRoot, these bound views are not passed to the superclass constructor, so this class
     * keeps them itself. Slots 10 and 14 hold the two TextInputLayouts that show validation
     * errors, and slots 2, 4, 6 and 8 hold the Facebook and Google click targets.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout emailInputLayout;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout passwordInputLayout;
    @NonNull
    private final android.widget.RelativeLayout lytFacebookSignIn;
    @NonNull
    private final android.widget.ImageView imgFacebookSignIn;
    @NonNull
    private final android.widget.RelativeLayout lytGoogleSignIn;
    @NonNull
    private final android.widget.ImageView imgGoogleSignIn;
    /**
     * One click listener per clickable view, each built in the constructor with a distinct source
     * id from 1 to 11 and attached only during a full rebind. The ids, not these field names,
     * decide which view-model method a click runs.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallbackBtnSignInGoogle;
    @Nullable
    private final android.view.View.OnClickListener mCallbackBtnSignInFacebook;
    @Nullable
    private final android.view.View.OnClickListener mCallbackLytGoogleSignIn;
    @Nullable
    private final android.view.View.OnClickListener mCallbackLytFacebookSignIn;
    @Nullable
    private final android.view.View.OnClickListener mCallbackBtnClose;
    @Nullable
    private final android.view.View.OnClickListener mCallbackImgSignInGoogle;
    @Nullable
    private final android.view.View.OnClickListener mCallbackImgSignInFacebook;
    @Nullable
    private final android.view.View.OnClickListener mCallbackBtnLogin;
    @Nullable
    private final android.view.View.OnClickListener mCallbackImgGoogleSignIn;
    @Nullable
    private final android.view.View.OnClickListener mCallbackImgFacebookSignIn;
    @Nullable
    private final android.view.View.OnClickListener mCallbackForgottenPassword;
    /**
     * Two-way binding for the email box: when the text changes, this reads it as a String and
     * stores it into viewModel.email. If the view model or its email field is null, the text is
     * dropped, so typing before setViewModel leaves nothing behind. executeBindings registers that
     * field as local field 0, so the set reports back through onFieldChange and marks flag 0x1.
     */
    private androidx.databinding.InverseBindingListener emailTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtEmail);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;
            // viewModel.email
            androidx.databinding.ObservableField<java.lang.String> viewModelEmail = null;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {

                    viewModelEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same two-way path for the password box, writing into viewModel.password. That field is
     * registered as local field 2, so the set marks flag 0x4. Nothing is written while the view
     * model or its password field is null.
     */
    private androidx.databinding.InverseBindingListener passwordTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtPassword);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel
            au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;
            // viewModel.password
            androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {

                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * mapBindings walks the inflated tree under root and fills a 26-slot array, resolving tagged
     * views by tag and the eight untagged ones through sViewsWithIds, before the private
     * constructor casts each slot.
     */
    public PageLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 6 as the local field count, matching the six observables registered under slots 0 to
     * 5. The superclass receives its views by array slot, and a slot whose view type differs from
     * the cast throws ClassCastException here.
     */
    private PageLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ScrollView) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the tags mapBindings used to locate the bound views; setRootTag then tags the
        // root with this binding.
        this.btnClose.setTag(null);
        this.btnLogin.setTag(null);
        this.btnSignInFacebook.setTag(null);
        this.btnSignInGoogle.setTag(null);
        this.edtTxtEmail.setTag(null);
        this.edtTxtPassword.setTag(null);
        this.imgSignInFacebook.setTag(null);
        this.imgSignInGoogle.setTag(null);
        this.lytPass.setTag(null);
        this.lytRoot = (android.widget.LinearLayout) bindings[0];
        this.lytRoot.setTag(null);
        this.emailInputLayout = (com.google.android.material.textfield.TextInputLayout) bindings[10];
        this.emailInputLayout.setTag(null);
        this.passwordInputLayout = (com.google.android.material.textfield.TextInputLayout) bindings[14];
        this.passwordInputLayout.setTag(null);
        this.lytFacebookSignIn = (android.widget.RelativeLayout) bindings[2];
        this.lytFacebookSignIn.setTag(null);
        this.imgFacebookSignIn = (android.widget.ImageView) bindings[4];
        this.imgFacebookSignIn.setTag(null);
        this.lytGoogleSignIn = (android.widget.RelativeLayout) bindings[6];
        this.lytGoogleSignIn.setTag(null);
        this.imgGoogleSignIn = (android.widget.ImageView) bindings[8];
        this.imgGoogleSignIn.setTag(null);
        this.prgEmail.setTag(null);
        this.txtVwForgottenPassword.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackBtnSignInGoogle = new au.com.quavovan.generated.callback.OnClickListener(this, 9);
        mCallbackBtnSignInFacebook = new au.com.quavovan.generated.callback.OnClickListener(this, 5);
        mCallbackLytGoogleSignIn = new au.com.quavovan.generated.callback.OnClickListener(this, 6);
        mCallbackLytFacebookSignIn = new au.com.quavovan.generated.callback.OnClickListener(this, 2);
        mCallbackBtnClose = new au.com.quavovan.generated.callback.OnClickListener(this, 1);
        mCallbackImgSignInGoogle = new au.com.quavovan.generated.callback.OnClickListener(this, 7);
        mCallbackImgSignInFacebook = new au.com.quavovan.generated.callback.OnClickListener(this, 3);
        mCallbackBtnLogin = new au.com.quavovan.generated.callback.OnClickListener(this, 10);
        mCallbackImgGoogleSignIn = new au.com.quavovan.generated.callback.OnClickListener(this, 8);
        mCallbackImgFacebookSignIn = new au.com.quavovan.generated.callback.OnClickListener(this, 4);
        mCallbackForgottenPassword = new au.com.quavovan.generated.callback.OnClickListener(this, 11);
        // Must come after the listeners exist: it sets flag 0x1000, and only a pass with that flag
        // attaches them, so the first executeBindings after construction wires every view.
        invalidateAll();
    }
    // ----------------------------------------------------------------
    // Properties setters
    // ----------------------------------------------------------------
    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x1000 instead of ORing it in. Every mask in executeBindings
        // includes that invalidate-all bit, so the next pass refreshes every view and re-reads
        // every view-model field.
        synchronized(this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any flag bit is set, that is, between a setter or observed change and the
        // executeBindings pass that clears the bits. Reading under the lock matches the writers.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches by variable id to the typed setter, and an id this layout does not declare
        // returns false and changes nothing. For ids 14 and 11 the value is unboxed to boolean, so
        // null there throws NullPointerException; a value of the wrong type for any id throws
        // ClassCastException.
        boolean variableSet = true;
        if (8 == variableId) {
            setLoginText((java.lang.String) variable);
        }
        else if (14 == variableId) {
            setPrgVisible((boolean) variable);
        }
        else if (10 == variableId) {
            setOnEditorEmail((android.widget.TextView.OnEditorActionListener) variable);
        }
        else if (5 == variableId) {
            setForgottenPasswordText((android.text.Spanned) variable);
        }
        else if (11 == variableId) {
            setPassVisible((boolean) variable);
        }
        else if (3 == variableId) {
            setEmailTextWatcher((android.text.TextWatcher) variable);
        }
        else if (28 == variableId) {
            setViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each plain setter follows one order: store the value, set its dirty bit under the lock,
     * notify by variable id, then request a rebind. For example, setLoginText marks 0x40, and the
     * next executeBindings finds 0x40 inside mask 0x1040 and writes the text onto btnLogin.
     */
    @Override
    public void setLoginText(@Nullable java.lang.String LoginText) {
        this.mLoginText = LoginText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Marks 0x80. executeBindings turns true into VISIBLE and false into INVISIBLE for prgEmail.
     */
    @Override
    public void setPrgVisible(boolean PrgVisible) {
        this.mPrgVisible = PrgVisible;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    /**
     * Marks 0x100, which only reassigns the email box's editor-action listener; null removes it.
     */
    @Override
    public void setOnEditorEmail(@Nullable android.widget.TextView.OnEditorActionListener OnEditorEmail) {
        this.mOnEditorEmail = OnEditorEmail;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Marks 0x200, and the next pass sets this Spanned as the forgotten-password view's text.
     */
    @Override
    public void setForgottenPasswordText(@Nullable android.text.Spanned ForgottenPasswordText) {
        this.mForgottenPasswordText = ForgottenPasswordText;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Marks 0x400. true shows lytPass, and false hides it with GONE so it takes no layout space.
     */
    @Override
    public void setPassVisible(boolean PassVisible) {
        this.mPassVisible = PassVisible;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Marks 0x800, which is consumed by the pass block that adds this watcher to the email box.
     */
    @Override
    public void setEmailTextWatcher(@Nullable android.text.TextWatcher EmailTextWatcher) {
        this.mEmailTextWatcher = EmailTextWatcher;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Registers the view model as local field 4 before storing it, so a property change on it
     * reaches onChangeViewModel. Bit 0x10 is in every view-model mask, so a new or null view model
     * makes the next pass re-read and re-register all five of its fields.
     */
    @Override
    public void setViewModel(@Nullable au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM ViewModel) {
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Runs when a registered observable reports a change. localFieldId is the slot given to
     * updateRegistration in executeBindings or setViewModel. Returning true marks the binding
     * dirty so a rebind follows, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPasswordErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelEmailErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM) object, fieldId);
            case 5 :
                return onChangeViewModelLoginEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to field id 0, the id an ObservableField reports for its own value
     * change. It ORs in its slot's bit (slot n gives 1 << n, so slot 3 gives 0x8). Any other id
     * leaves the flags alone and returns false.
     */
    private boolean onChangeViewModelEmail(androidx.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelPasswordErrorEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelEmailErrorEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Watches the view model object itself rather than one field, and bit 0x10 forces every
     * view-model field to be re-read.
     */
    private boolean onChangeViewModel(au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoginEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelLoginEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Snapshots the variables into locals so the whole pass works from one set of values even
        // if a setter runs meanwhile.
        java.lang.String loginText = mLoginText;
        int prgVisibleViewVISIBLEViewINVISIBLE = 0;
        boolean prgVisible = mPrgVisible;
        android.widget.TextView.OnEditorActionListener onEditorEmail = mOnEditorEmail;
        android.text.Spanned forgottenPasswordText = mForgottenPasswordText;
        int passVisibleViewVISIBLEViewGONE = 0;
        boolean passVisible = mPassVisible;
        android.text.TextWatcher emailTextWatcher = mEmailTextWatcher;
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel = mViewModel;
        java.lang.String viewModelEmailGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelPasswordErrorEnabledGetStringEnterValidPassword = null;
        java.lang.String viewModelEmailErrorEnabledGetStringEnterValidEmail = null;
        java.lang.String viewModelPasswordGet = null;
        boolean viewModelEmailErrorEnabledGet = false;
        boolean viewModelLoginEnabledGet = false;
        boolean viewModelPasswordErrorEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelPasswordErrorEnabled = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelEmailErrorEnabled = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelLoginEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelEmail = null;



        // Mask 0x1080 is prgVisible's bit plus invalidate-all. Every block below uses the same
        // pairing of a bit with 0x1000, so a full invalidation runs them all.
        if (((dirtyFlags & 0x1080L) != 0)) {
            if((dirtyFlags & 0x1080L) != 0) {
                if(prgVisible) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            // INVISIBLE keeps the progress bar's space in the layout, unlike the GONE used for
            // lytPass below.
            prgVisibleViewVISIBLEViewINVISIBLE = ((prgVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if (((dirtyFlags & 0x1400L) != 0)) {
            if((dirtyFlags & 0x1400L) != 0) {
                if(passVisible) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            passVisibleViewVISIBLEViewGONE = ((passVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x103f is bits 0 to 5 plus invalidate-all. All view-model reads are skipped unless a
        // view-model field, the view model itself or everything changed.
        if ((dirtyFlags & 0x103fL) != 0) {


            // Mask 0x1011 fires for an email change, a new view model or a full invalidation. For
            // example, setViewModel sets 0x10, which sits inside 0x1011, 0x1012, 0x1014, 0x1018
            // and 0x1030, so all five fields are re-read.
            if (((dirtyFlags & 0x1011L) != 0)) {

                    // read viewModel.email
                    viewModelEmail = (viewModel != null) ? viewModel.email : null;
                    // Points slot 0 at the current email field. Passing null when there is no view
                    // model drops the earlier registration, so an old view model's field stops
                    // marking this binding.
                    updateRegistration(0, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.get()
                        viewModelEmailGet = viewModelEmail.get();
                    }
            }
            // safeUnbox turns a missing field or a null value into false, so the password error
            // stays off unless the view model holds true.
            if (((dirtyFlags & 0x1012L) != 0)) {

                    // read viewModel.passwordErrorEnabled
                    viewModelPasswordErrorEnabled = (viewModel != null) ? viewModel.passwordErrorEnabled : null;
                    updateRegistration(1, viewModelPasswordErrorEnabled);


                    // read viewModel.passwordErrorEnabled.get()
                    viewModelPasswordErrorEnabledGet = ViewDataBinding.safeUnbox(viewModelPasswordErrorEnabled != null ? viewModelPasswordErrorEnabled.get() : null);
                if((dirtyFlags & 0x1012L) != 0) {
                    if(viewModelPasswordErrorEnabledGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // The message is only looked up when the error is on. Otherwise it stays null, and
                // setError below clears any old text.
                if (viewModelPasswordErrorEnabledGet) {
                        viewModelPasswordErrorEnabledGetStringEnterValidPassword = this.passwordInputLayout.getResources().getString(R.string.enter_valid_password);
                }
            }
            if (((dirtyFlags & 0x1014L) != 0)) {

                    // read viewModel.password
                    viewModelPassword = (viewModel != null) ? viewModel.password : null;
                    updateRegistration(2, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.get()
                        viewModelPasswordGet = viewModelPassword.get();
                    }
            }
            // Same pattern for the email error, using slot 3 and the enter_valid_email string.
            if (((dirtyFlags & 0x1018L) != 0)) {

                    // read viewModel.emailErrorEnabled
                    viewModelEmailErrorEnabled = (viewModel != null) ? viewModel.emailErrorEnabled : null;
                    updateRegistration(3, viewModelEmailErrorEnabled);


                    // read viewModel.emailErrorEnabled.get()
                    viewModelEmailErrorEnabledGet = ViewDataBinding.safeUnbox(viewModelEmailErrorEnabled != null ? viewModelEmailErrorEnabled.get() : null);
                if((dirtyFlags & 0x1018L) != 0) {
                    if(viewModelEmailErrorEnabledGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if (viewModelEmailErrorEnabledGet) {
                        viewModelEmailErrorEnabledGetStringEnterValidEmail = this.emailInputLayout.getResources().getString(R.string.enter_valid_email);
                }
            }
            // loginEnabled unboxes to false when the field is absent, so btnLogin is disabled
            // while no view model is set.
            if (((dirtyFlags & 0x1030L) != 0)) {

                    // read viewModel.loginEnabled
                    viewModelLoginEnabled = (viewModel != null) ? viewModel.loginEnabled : null;
                    updateRegistration(5, viewModelLoginEnabled);


                    // read viewModel.loginEnabled.get()
                    viewModelLoginEnabledGet = ViewDataBinding.safeUnbox(viewModelLoginEnabled != null ? viewModelLoginEnabled.get() : null);
            }
        }
        // Only a full invalidation wires the click listeners and inverse text listeners. None of
        // them is replaced after construction, so one attachment serves the binding's whole life.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.btnClose.setOnClickListener(mCallbackBtnClose);
            this.btnLogin.setOnClickListener(mCallbackBtnLogin);
            this.btnSignInFacebook.setOnClickListener(mCallbackBtnSignInFacebook);
            this.btnSignInGoogle.setOnClickListener(mCallbackBtnSignInGoogle);
            // The inverse listener passed last feeds edits back into viewModel.email. The three
            // null callbacks install no other text hooks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextAttrChanged);
            this.imgSignInFacebook.setOnClickListener(mCallbackImgSignInFacebook);
            this.imgSignInGoogle.setOnClickListener(mCallbackImgSignInGoogle);
            this.lytFacebookSignIn.setOnClickListener(mCallbackLytFacebookSignIn);
            this.imgFacebookSignIn.setOnClickListener(mCallbackImgFacebookSignIn);
            this.lytGoogleSignIn.setOnClickListener(mCallbackLytGoogleSignIn);
            this.imgGoogleSignIn.setOnClickListener(mCallbackImgGoogleSignIn);
            this.txtVwForgottenPassword.setOnClickListener(mCallbackForgottenPassword);
        }
        if ((dirtyFlags & 0x1040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnLogin, loginText);
        }
        // The enabled state follows loginEnabled. Mask 0x1030 covers that field and the view model
        // itself.
        if ((dirtyFlags & 0x1030L) != 0) {

            this.btnLogin.setEnabled(viewModelLoginEnabledGet);
        }
        // The email text comes from viewModel.email, and null is written when the view model or
        // the value is missing.
        if ((dirtyFlags & 0x1011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtEmail, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x1100L) != 0) {

            this.edtTxtEmail.setOnEditorActionListener(onEditorEmail);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            this.edtTxtEmail.addTextChangedListener(emailTextWatcher);
        }
        if ((dirtyFlags & 0x1014L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtPassword, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            this.lytPass.setVisibility(passVisibleViewVISIBLEViewGONE);
        }
        // Error text and error state always change together. When the flag is false, the message
        // computed above is null.
        if ((dirtyFlags & 0x1018L) != 0) {

            this.emailInputLayout.setError(viewModelEmailErrorEnabledGetStringEnterValidEmail);
            this.emailInputLayout.setErrorEnabled(viewModelEmailErrorEnabledGet);
        }
        if ((dirtyFlags & 0x1012L) != 0) {

            this.passwordInputLayout.setError(viewModelPasswordErrorEnabledGetStringEnterValidPassword);
            this.passwordInputLayout.setErrorEnabled(viewModelPasswordErrorEnabledGet);
        }
        if ((dirtyFlags & 0x1080L) != 0) {

            this.prgEmail.setVisibility(prgVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x1200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVwForgottenPassword, forgottenPasswordText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each listener was built with in the constructor. Every case reads
        // mViewModel at click time and does nothing while it is null, so clicks before
        // setViewModel are ignored.
        switch(sourceId) {
            // Id 1 belongs to btnClose.
            case 1: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel2 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull2 = false;

                viewModelJavaLangObjectNull2 = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull2) {




                    viewModel2.close();
                }
                break;
            }
            // Ids 2, 3, 4 and 5 all start the Facebook login. They come from lytFacebookSignIn,
            // imgSignInFacebook, imgFacebookSignIn and btnSignInFacebook.
            case 2: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel1 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull1 = false;

                viewModelJavaLangObjectNull1 = (viewModel1) != (null);
                if (viewModelJavaLangObjectNull1) {




                    viewModel1.loginWithFacebook();
                }
                break;
            }
            case 3: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel7 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull7 = false;

                viewModelJavaLangObjectNull7 = (viewModel7) != (null);
                if (viewModelJavaLangObjectNull7) {




                    viewModel7.loginWithFacebook();
                }
                break;
            }
            case 4: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel3 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull3 = false;

                viewModelJavaLangObjectNull3 = (viewModel3) != (null);
                if (viewModelJavaLangObjectNull3) {




                    viewModel3.loginWithFacebook();
                }
                break;
            }
            case 5: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel10 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull10 = false;

                viewModelJavaLangObjectNull10 = (viewModel10) != (null);
                if (viewModelJavaLangObjectNull10) {




                    viewModel10.loginWithFacebook();
                }
                break;
            }
            // Ids 6 to 9 mirror this for Google, coming from lytGoogleSignIn, imgSignInGoogle,
            // imgGoogleSignIn and btnSignInGoogle.
            case 6: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel4 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull4 = false;

                viewModelJavaLangObjectNull4 = (viewModel4) != (null);
                if (viewModelJavaLangObjectNull4) {




                    viewModel4.loginWithGoogle();
                }
                break;
            }
            case 7: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel8 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull8 = false;

                viewModelJavaLangObjectNull8 = (viewModel8) != (null);
                if (viewModelJavaLangObjectNull8) {




                    viewModel8.loginWithGoogle();
                }
                break;
            }
            case 8: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel6 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull6 = false;

                viewModelJavaLangObjectNull6 = (viewModel6) != (null);
                if (viewModelJavaLangObjectNull6) {




                    viewModel6.loginWithGoogle();
                }
                break;
            }
            case 9: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel9 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull9 = false;

                viewModelJavaLangObjectNull9 = (viewModel9) != (null);
                if (viewModelJavaLangObjectNull9) {




                    viewModel9.loginWithGoogle();
                }
                break;
            }
            // Id 10 is btnLogin, which starts the email sign-in. The button only fires while
            // loginEnabled has left it enabled.
            case 10: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel5 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull5 = false;

                viewModelJavaLangObjectNull5 = (viewModel5) != (null);
                if (viewModelJavaLangObjectNull5) {




                    viewModel5.signInEmail();
                }
                break;
            }
            // Id 11 comes from txtVwForgottenPassword.
            case 11: {
                // viewModel
                au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM viewModel11 = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull11 = false;

                viewModelJavaLangObjectNull11 = (viewModel11) != (null);
                if (viewModelJavaLangObjectNull11) {




                    viewModel11.forgottenPassword();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel.passwordErrorEnabled
        flag 2 (0x4L): viewModel.password
        flag 3 (0x8L): viewModel.emailErrorEnabled
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.loginEnabled
        flag 6 (0x40L): loginText
        flag 7 (0x80L): prgVisible
        flag 8 (0x100L): onEditorEmail
        flag 9 (0x200L): forgottenPasswordText
        flag 10 (0x400L): passVisible
        flag 11 (0x800L): emailTextWatcher
        flag 12 (0x1000L): invalidate all
        flag 13 (0x2000L): viewModel.passwordErrorEnabled.get() is false
        flag 14 (0x4000L): viewModel.passwordErrorEnabled.get() is true
        flag 15 (0x8000L): viewModel.emailErrorEnabled.get() is false
        flag 16 (0x10000L): viewModel.emailErrorEnabled.get() is true
        flag 17 (0x20000L): passVisible is false
        flag 18 (0x40000L): passVisible is true
        flag 19 (0x80000L): prgVisible is false
        flag 20 (0x100000L): prgVisible is true
    flag mapping end*/
}
