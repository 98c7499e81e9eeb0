/*
 * Binds the sign-up page layout to a set of display values and a SignUpFragmentVM, and sends every
 * clickable view on the page to a view-model action. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind; executeBindings later takes and clears those bits and pushes
 * only the affected values into the views. The 0x1000 bit set by invalidateAll forces every view
 * to update, which is also the only time the click listeners are attached. Clicks pass through
 * numbered listener objects into _internalCallbackOnClick, which picks the view-model call by that
 * number. The included tooltip binding is kept in step by forwarding invalidation, pending checks,
 * the lifecycle owner and binding execution to it.
 */
package au.com.quavovan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementing the callback Listener lets all nineteen click listeners share one method,
 * _internalCallbackOnClick, told apart only by the number each listener was built with.
 */
public class PageSignUpBindingImpl extends PageSignUpBinding implements au.com.quavovan.generated.callback.OnClickListener.Listener {

    /**
     * Describes the single included layout: inside the view in binding slot 0, a tooltip_info
     * layout fills slot 21 of the 28 slots.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that are needed by id but carry no bound values, put in slots 22 to 27 so the
     * superclass can still receive the toolbar, button wrapper, the three sign-in rows and the
     * privacy row.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 28 here is the total slot count and must match the count passed to mapBindings in
        // the public constructor; if the layout gains a bound view, both grow together.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(0, 
            new String[] {"tooltip_info"},
            new int[] {21},
            new int[] {au.com.quavovan.R.layout.tooltip_info});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.quavovan.R.id.toolbar, 22);
        sViewsWithIds.put(au.com.quavovan.R.id.btnWrap, 23);
        sViewsWithIds.put(au.com.quavovan.R.id.lytSignInFacebook, 24);
        sViewsWithIds.put(au.com.quavovan.R.id.lytSignInGoogle, 25);
        sViewsWithIds.put(au.com.quavovan.R.id.lytSignInEmail, 26);
        sViewsWithIds.put(au.com.quavovan.R.id.lytPrivacy, 27);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * This and the other mboundView fields hold bound views the superclass does not expose; the
     * image views and inner layouts among them only ever receive click listeners, and mboundView0
     * only has its tag cleared.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView14;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // variables
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mPrivacyClick;
    /**
     * The action a listener triggers is set by the number it was built with in the constructor,
     * not by its field name; for example mLoginClick carries 16 and mViewGoogleClick carries 9.
     */
    private final android.view.View.OnClickListener mImgFacebookClick;
    private final android.view.View.OnClickListener mImgEmailClick;
    private final android.view.View.OnClickListener mImgGoogleClick;
    private final android.view.View.OnClickListener mTermsClick;
    private final android.view.View.OnClickListener mView6Click;
    private final android.view.View.OnClickListener mGuestClick;
    private final android.view.View.OnClickListener mCloseClick;
    private final android.view.View.OnClickListener mView14Click;
    private final android.view.View.OnClickListener mSignInFacebookClick;
    private final android.view.View.OnClickListener mSignInEmailClick;
    private final android.view.View.OnClickListener mInfoClick;
    private final android.view.View.OnClickListener mSignInGoogleClick;
    private final android.view.View.OnClickListener mView12Click;
    private final android.view.View.OnClickListener mView8Click;
    private final android.view.View.OnClickListener mViewGoogleClick;
    private final android.view.View.OnClickListener mView4Click;
    private final android.view.View.OnClickListener mAlreadyHaveAccountClick;
    private final android.view.View.OnClickListener mLoginClick;

    /**
     * mapBindings walks the inflated root and fills a 28-slot array with the views it finds by
     * tag, by include and by the ids in sViewsWithIds; the private constructor then reads views
     * out of that array by slot.
     */
    public PageSignUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 passed to super is the count of observed local fields: field 0 is the included tooltip
     * binding and field 1 is the view model, as dispatched in onFieldChange. Each slot is cast to
     * a fixed widget type, so a layout edit that puts a different view type in a slot fails here
     * with ClassCastException.
     */
    private PageSignUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[9]
            , (au.com.quavovan.databinding.TooltipInfoBinding) bindings[21]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[25]
            , (androidx.appcompat.widget.Toolbar) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            );
        // Each bound view's tag is cleared once it has been taken from its slot; only the root
        // keeps a tag, which setRootTag sets so the root view can be mapped back to this binding.
        this.btnClose.setTag(null);
        this.btnGuest.setTag(null);
        this.btnInfoText.setTag(null);
        this.btnLogin.setTag(null);
        this.btnSignInEmail.setTag(null);
        this.btnSignInFacebook.setTag(null);
        this.btnSignInGoogle.setTag(null);
        this.imgSignInEmail.setTag(null);
        this.imgSignInFacebook.setTag(null);
        this.imgSignInGoogle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.txtSignUpTitle.setTag(null);
        this.txtVwAlreadyHaveAccount.setTag(null);
        this.txtVwPrivacyPolicy.setTag(null);
        this.txtVwTerms.setTag(null);
        setRootTag(root);
        // listeners
        mLoginClick = new au.com.quavovan.generated.callback.OnClickListener(this, 16);
        // Listener numbers 1 to 19 each appear once and match the case labels in
        // _internalCallbackOnClick. The fields are final, so they must be assigned here, before
        // invalidateAll schedules the pass that attaches them.
        mImgFacebookClick = new au.com.quavovan.generated.callback.OnClickListener(this, 4);
        mImgEmailClick = new au.com.quavovan.generated.callback.OnClickListener(this, 12);
        mImgGoogleClick = new au.com.quavovan.generated.callback.OnClickListener(this, 8);
        mPrivacyClick = new au.com.quavovan.generated.callback.OnClickListener(this, 19);
        mView6Click = new au.com.quavovan.generated.callback.OnClickListener(this, 5);
        mGuestClick = new au.com.quavovan.generated.callback.OnClickListener(this, 17);
        mCloseClick = new au.com.quavovan.generated.callback.OnClickListener(this, 1);
        mView14Click = new au.com.quavovan.generated.callback.OnClickListener(this, 13);
        mSignInFacebookClick = new au.com.quavovan.generated.callback.OnClickListener(this, 6);
        mSignInEmailClick = new au.com.quavovan.generated.callback.OnClickListener(this, 14);
        mInfoClick = new au.com.quavovan.generated.callback.OnClickListener(this, 2);
        mSignInGoogleClick = new au.com.quavovan.generated.callback.OnClickListener(this, 10);
        mTermsClick = new au.com.quavovan.generated.callback.OnClickListener(this, 18);
        mViewGoogleClick = new au.com.quavovan.generated.callback.OnClickListener(this, 9);
        mView4Click = new au.com.quavovan.generated.callback.OnClickListener(this, 3);
        mAlreadyHaveAccountClick = new au.com.quavovan.generated.callback.OnClickListener(this, 15);
        mView12Click = new au.com.quavovan.generated.callback.OnClickListener(this, 11);
        mView8Click = new au.com.quavovan.generated.callback.OnClickListener(this, 7);
        // Starts with everything dirty so the first executeBindings call sets every value and
        // attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x1000 is the full-rebind bit that every update mask in
        // executeBindings includes, so any single-value bits set earlier add nothing while it is
        // set.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        // The included tooltip binding keeps its own dirty state, so it must be invalidated
        // separately for its views to refresh as well.
        includedLytSignUpInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if either this binding or the included one has dirty bits; this
        // binding's flags are read under the same lock the setters use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLytSignUpInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps numeric variable ids to typed setters and returns false for any id not used by this
     * layout, so the caller can tell the variable was ignored. Boolean variables are unboxed by
     * the cast, so passing null or a non-Boolean for ids 1, 7, 24, 26 or 27 throws. Example:
     * setVariable(22, "Welcome") calls setSignUpTitle and returns true, while setVariable(2, x)
     * changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setBackVisible((boolean) variable);
        }
        else if (15 == variableId) {
            setPrivacyText((android.text.Spanned) variable);
        }
        else if (24 == variableId) {
            setTooltipVisible((boolean) variable);
        }
        else if (25 == variableId) {
            setTryButtonText((android.text.Spanned) variable);
        }
        else if (22 == variableId) {
            setSignUpTitle((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setTermsText((android.text.Spanned) variable);
        }
        else if (7 == variableId) {
            setLoginEnabled((boolean) variable);
        }
        else if (27 == variableId) {
            setTryEnabled((boolean) variable);
        }
        else if (26 == variableId) {
            setTryButtonVisible((boolean) variable);
        }
        else if (6 == variableId) {
            setInfoButtonText((java.lang.String) variable);
        }
        else if (28 == variableId) {
            setViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, OR its own bit into mDirtyFlags under
     * the lock, report the change under the same id used in setVariable, then request a rebind;
     * the views change only when executeBindings runs. This one owns bit 0x4.
     */
    @Override
    public void setBackVisible(boolean BackVisible) {
        this.mBackVisible = BackVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setPrivacyText(@Nullable android.text.Spanned PrivacyText) {
        this.mPrivacyText = PrivacyText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setTooltipVisible(boolean TooltipVisible) {
        this.mTooltipVisible = TooltipVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setTryButtonText(@Nullable android.text.Spanned TryButtonText) {
        this.mTryButtonText = TryButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setSignUpTitle(@Nullable java.lang.String SignUpTitle) {
        this.mSignUpTitle = SignUpTitle;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setTermsText(@Nullable android.text.Spanned TermsText) {
        this.mTermsText = TermsText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setLoginEnabled(boolean LoginEnabled) {
        this.mLoginEnabled = LoginEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setTryEnabled(boolean TryEnabled) {
        this.mTryEnabled = TryEnabled;
    }
    @Override
    public void setTryButtonVisible(boolean TryButtonVisible) {
        this.mTryButtonVisible = TryButtonVisible;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setInfoButtonText(@Nullable java.lang.String InfoButtonText) {
        this.mInfoButtonText = InfoButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM ViewModel) {
        // Moves the observation on local field 1 to the new view model, so its change
        // notifications reach onChangeViewModel through onFieldChange. Clicks read mViewModel when
        // they happen, so a new view model receives clicks at once, without waiting for a rebind.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included tooltip binding observes with the same lifecycle owner as this
        // one.
        super.setLifecycleOwner(lifecycleOwner);
        includedLytSignUpInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedLytSignUpInfo((au.com.quavovan.databinding.TooltipInfoBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with field id 0 marks bit 0x1; any other field id is ignored and
     * returns false.
     */
    private boolean onChangeIncludedLytSignUpInfo(au.com.quavovan.databinding.TooltipInfoBinding IncludedLytSignUpInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the tooltip handler: field id 0 marks bit 0x2, any other id returns false.
     */
    private boolean onChangeViewModel(au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen in one locked step, so a setter that runs during this pass
        // sets its bit for the next pass instead of losing it. Bits: 0x1 tooltip binding, 0x2 view
        // model, 0x4 backVisible, 0x8 privacyText, 0x10 tooltipVisible, 0x20 tryButtonText, 0x40
        // signUpTitle, 0x80 termsText, 0x100 loginEnabled, 0x400 tryButtonVisible, 0x800
        // infoButtonText, 0x1000 full rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean backVisible = false;
        android.text.Spanned privacyText = null;
        boolean tooltipVisible = false;
        android.text.Spanned tryButtonText = null;
        java.lang.String signUpTitle = null;
        android.text.Spanned termsText = null;
        boolean isLoginEnabled = false;
        boolean tryButtonVisible = false;
        java.lang.String infoButtonText = null;
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM viewModel = null;

        // Fields are read once into locals so every view below is fed from the same set of values
        // during this pass.
        backVisible = mBackVisible;
        privacyText = mPrivacyText;
        tooltipVisible = mTooltipVisible;
        tryButtonText = mTryButtonText;
        signUpTitle = mSignUpTitle;
        termsText = mTermsText;
        isLoginEnabled = mLoginEnabled;
        tryButtonVisible = mTryButtonVisible;
        infoButtonText = mInfoButtonText;
        viewModel = mViewModel;

        int viewModelVisibilityVISIBLEViewModelVisibilityGONE = 0;
        // Mask 0x1004 means a full rebind or a backVisible change. Example: after only
        // setBackVisible(false), dirtyFlags is 0x4, 0x4 & 0x1004 is nonzero, the value becomes 8
        // (View.GONE) and btnClose is hidden further down.
        if ((dirtyFlags & 0x1004L) != 0) {
            dirtyFlags |= (backVisible) ? 0x10000L: 0x8000L;
            // backVisible ? View.VISIBLE : View.GONE
            if (!backVisible) {
                viewModelVisibilityVISIBLEViewModelVisibilityGONE = 8;
            }
            
        }
        int viewModelVisibilityVISIBLEViewModelVisibilityGONE1 = 0;
        // Uses 4 (View.INVISIBLE) rather than GONE, so the hidden tooltip still takes up its space
        // in the layout.
        if ((dirtyFlags & 0x1010L) != 0) {
            dirtyFlags |= (tooltipVisible) ? 0x4000L: 0x2000L;
            // tooltipVisible ? View.VISIBLE : View.INVISIBLE
            if (!tooltipVisible) {
                viewModelVisibilityVISIBLEViewModelVisibilityGONE1 = 4;
            }
            
        }
        int viewModelVisibilityVISIBLEViewModelVisibilityGONE2 = 0;
        // The guest button uses 8 (View.GONE), so when hidden it takes no space.
        if ((dirtyFlags & 0x1400L) != 0) {
            dirtyFlags |= (tryButtonVisible) ? 0x40000L: 0x20000L;
            // tryButtonVisible ? View.VISIBLE : View.GONE
            if (!tryButtonVisible) {
                viewModelVisibilityVISIBLEViewModelVisibilityGONE2 = 8;
            }
            
        }

        // The visibility worked out above is applied only under the same mask that computed it;
        // otherwise the local would still be 0 and would wrongly show the view.
        if ((dirtyFlags & 0x1004L) != 0) {
            this.btnClose.setVisibility(viewModelVisibilityVISIBLEViewModelVisibilityGONE);
        }
        // Listeners are attached only on a full rebind; they are final and never change, so later
        // single-value passes have no reason to set them again.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.btnClose.setOnClickListener(mCloseClick);
            this.btnGuest.setOnClickListener(mGuestClick);
            this.btnInfoText.setOnClickListener(mInfoClick);
            this.btnLogin.setOnClickListener(mLoginClick);
            this.btnSignInEmail.setOnClickListener(mSignInEmailClick);
            this.btnSignInFacebook.setOnClickListener(mSignInFacebookClick);
            this.btnSignInGoogle.setOnClickListener(mSignInGoogleClick);
            this.imgSignInEmail.setOnClickListener(mImgEmailClick);
            this.imgSignInFacebook.setOnClickListener(mImgFacebookClick);
            this.imgSignInGoogle.setOnClickListener(mImgGoogleClick);
            this.mboundView10.setOnClickListener(mViewGoogleClick);
            this.mboundView12.setOnClickListener(mView12Click);
            this.mboundView14.setOnClickListener(mView14Click);
            this.mboundView4.setOnClickListener(mView4Click);
            this.mboundView6.setOnClickListener(mView6Click);
            this.mboundView8.setOnClickListener(mView8Click);
            this.txtVwAlreadyHaveAccount.setOnClickListener(mAlreadyHaveAccountClick);
            this.txtVwPrivacyPolicy.setOnClickListener(mPrivacyClick);
            this.txtVwTerms.setOnClickListener(mTermsClick);
        }
        // Each text update is guarded by its own value bit plus the full-rebind bit, so changing
        // one value touches only its own view.
        if ((dirtyFlags & 0x1020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnGuest, tryButtonText);
        }
        if ((dirtyFlags & 0x1400L) != 0) {
            this.btnGuest.setVisibility(viewModelVisibilityVISIBLEViewModelVisibilityGONE2);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnInfoText, infoButtonText);
        }
        if ((dirtyFlags & 0x1100L) != 0) {
            this.btnLogin.setEnabled(isLoginEnabled);
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            // The tooltip's visibility is set on the included binding's root view, not on a view
            // of this layout.
            this.includedLytSignUpInfo.getRoot().setVisibility(viewModelVisibilityVISIBLEViewModelVisibilityGONE1);
        }
        if ((dirtyFlags & 0x1040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSignUpTitle, signUpTitle);
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVwPrivacyPolicy, privacyText);
        }
        if ((dirtyFlags & 0x1080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVwTerms, termsText);
        }
        // Runs the included binding's own pending work inside this pass, so an invalidateAll
        // reaches both layouts together.
        executeBindingsOn(includedLytSignUpInfo);
    }

    /**
     * Reads mViewModel once per click; when it is null the click is silently dropped. Mapping: 1
     * close (btnClose), 2 showInfo (btnInfoText), 3 to 5 signInWithFacebook, 6 loginWithFacebook,
     * 7 to 9 signInWithGoogle, 10 loginWithGoogle, 11 to 16 alreadyHaveAccount, 17 guestAccess
     * (btnGuest), 18 terms, 19 privacy.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM viewModel = mViewModel;



        // There is no default case, so a number outside 1 to 19 does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.close();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.showInfo();
                }
                break;
            }
            // Numbers 3, 4 and 5 come from mboundView4, imgSignInFacebook and mboundView6, so all
            // three views start the same Facebook sign-in call.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.signInWithFacebook();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.signInWithFacebook();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.signInWithFacebook();
                }
                break;
            }
            // Number 6 comes from btnSignInFacebook, which calls loginWithFacebook rather than
            // signInWithFacebook.
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.loginWithFacebook();
                }
                break;
            }
            // Numbers 7, 8 and 9 come from mboundView8, imgSignInGoogle and mboundView10, which
            // all lead to signInWithGoogle.
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.signInWithGoogle();
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.signInWithGoogle();
                }
                break;
            }
            case 9: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.signInWithGoogle();
                }
                break;
            }
            // Number 10 comes from btnSignInGoogle and calls loginWithGoogle.
            case 10: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.loginWithGoogle();
                }
                break;
            }
            // Numbers 11 to 16 come from mboundView12, imgSignInEmail, mboundView14,
            // btnSignInEmail, txtVwAlreadyHaveAccount and btnLogin; all six reach
            // alreadyHaveAccount.
            case 11: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            case 12: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            case 13: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            case 14: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            case 15: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            // Number 16 is mLoginClick on btnLogin, so the login button also calls
            // alreadyHaveAccount; there is no separate login action.
            case 16: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.alreadyHaveAccount();
                }
                break;
            }
            case 17: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.guestAccess();
                }
                break;
            }
            // Number 18 comes from txtVwTerms.
            case 18: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.terms();
                }
                break;
            }
            // Number 19 comes from txtVwPrivacyPolicy, the highest listener number used.
            case 19: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.privacy();
                }
                break;
            }
        }
    }
}
