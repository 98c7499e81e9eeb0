/*
 * Implements the page_sign_up_email binding: it maps the inflated tree into fields, stores the
 * five bindable values, and pushes them onto the views in executeBindings. Each setter, and each
 * observed change in the view model or its three page-indicator ObservableFields, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object lock and updates only the views whose masks match. Six click listeners are created once
 * and share one dispatcher, _internalCallbackOnClick, which reads the current view model at click
 * time and calls the matching method on it. The nested tooltip binding is invalidated, checked,
 * given the lifecycle owner and executed together with this one.
 */
package au.com.quavovan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementing the Listener interface lets each OnClickListener created below call back into
 * _internalCallbackOnClick with its own numeric id.
 */
public class PageSignUpEmailBindingImpl extends PageSignUpEmailBinding implements au.com.quavovan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The tree is mapped into 16 slots. At the root (index 0), the tooltip_email_info include
        // fills slot 7, which the constructor casts to TooltipEmailInfoBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"tooltip_email_info"},
            new int[] {7},
            new int[] {au.com.quavovan.R.layout.tooltip_email_info});
        // Views that are found by id rather than by binding tag go into slots 8 to 15. For
        // example, R.id.cvpContent lands in slot 15, which becomes cvpContent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.quavovan.R.id.toolbar, 8);
        sViewsWithIds.put(au.com.quavovan.R.id.scvMain, 9);
        sViewsWithIds.put(au.com.quavovan.R.id.lytWrap, 10);
        sViewsWithIds.put(au.com.quavovan.R.id.txtTitle, 11);
        sViewsWithIds.put(au.com.quavovan.R.id.lytButtonsWrap, 12);
        sViewsWithIds.put(au.com.quavovan.R.id.viewIndicatorDividerOne, 13);
        sViewsWithIds.put(au.com.quavovan.R.id.viewIndicatorDividerTwo, 14);
        sViewsWithIds.put(au.com.quavovan.R.id.cvpContent, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each listener carries a source id from 1 to 6; the switch in _internalCallbackOnClick turns
     * that id back into a view model call.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public PageSignUpEmailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns an array of 16 entries indexed by the slot
        // numbers above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PageSignUpEmailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 observable slots match the cases 0 to 4 in onFieldChange. The slot indices must
        // line up with the mapping: for example, bindings[6] is btnSignUp and bindings[3], [4] and
        // [5] are page indicators one, two and three.
        super(bindingComponent, root, 5
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[6]
            , (au.com.quavovan.view.CustomViewPager) bindings[15]
            , (au.com.quavovan.databinding.TooltipEmailInfoBinding) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.ScrollView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            );
        // Clearing the tags removes the markers used while mapping, so the views no longer carry
        // binding tag strings.
        this.btnClose.setTag(null);
        this.btnInfoText.setTag(null);
        this.btnSignUp.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pageIndicatorOne.setTag(null);
        this.pageIndicatorThree.setTag(null);
        this.pageIndicatorTwo.setTag(null);
        // Tags the root so that a later bind on the same view can find this binding.
        setRootTag(root);
        // listeners
        mCallback6 = new au.com.quavovan.generated.callback.OnClickListener(this, 6);
        mCallback4 = new au.com.quavovan.generated.callback.OnClickListener(this, 4);
        mCallback2 = new au.com.quavovan.generated.callback.OnClickListener(this, 2);
        mCallback5 = new au.com.quavovan.generated.callback.OnClickListener(this, 5);
        mCallback3 = new au.com.quavovan.generated.callback.OnClickListener(this, 3);
        mCallback1 = new au.com.quavovan.generated.callback.OnClickListener(this, 1);
        // mDirtyFlags was all ones from its initializer; invalidateAll narrows it to 0x200 and
        // schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 is part of every mask tested in executeBindings (0x280, 0x217, 0x240,
                // 0x300, 0x220, 0x211, 0x212, 0x214), so this single bit refreshes every view and
                // rewires the listeners.
                mDirtyFlags = 0x200L;
        }
        // The nested binding is invalidated too, because it is only executed from this binding's
        // executeBindings.
        includedLytSignUpInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if any local bit is set or if the nested binding still has its
            // own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLytSignUpInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids map as follows: 21 is signUpText, 6 infoButtonText, 24 tooltipVisible, 20
        // signUpEnable and 28 viewModel. Any other id returns false. Passing null for a boolean id
        // throws NullPointerException when it is unboxed.
        if (21 == variableId) {
            setSignUpText((String) variable);
        }
        else if (6 == variableId) {
            setInfoButtonText((String) variable);
        }
        else if (24 == variableId) {
            setTooltipVisible((boolean) variable);
        }
        else if (20 == variableId) {
            setSignUpEnable((boolean) variable);
        }
        else if (28 == variableId) {
            setViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSignUpText(@Nullable String SignUpText) {
        // Each setter follows the same order: store the value, set its own dirty bit, notify
        // observers of this binding, then request a rebind. Here bit 0x20 only matches mask 0x220,
        // so only btnSignUp's text is reapplied.
        this.mSignUpText = SignUpText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setInfoButtonText(@Nullable String InfoButtonText) {
        this.mInfoButtonText = InfoButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setTooltipVisible(boolean TooltipVisible) {
        this.mTooltipVisible = TooltipVisible;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setSignUpEnable(boolean SignUpEnable) {
        this.mSignUpEnable = SignUpEnable;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM ViewModel) {
        // Registers the new view model in observable slot 4, so that its change notifications
        // arrive at onFieldChange case 4. A null value leaves the slot with nothing to observe.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included tooltip binding observes with the same lifecycle.
        includedLytSignUpInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by observable slot. Slots 0 to 2 are the page-indicator fields
        // registered in executeBindings, 3 is the nested binding and 4 is the view model. Unknown
        // slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPageIndicatorTwoEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPageIndicatorOneEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPageIndicatorThreeEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIncludedLytSignUpInfo((au.com.quavovan.databinding.TooltipEmailInfoBinding) object, fieldId);
            case 4 :
                return onChangeViewModel((au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorTwoEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelPageIndicatorTwoEnabled, int fieldId) {
        // Only a whole-object notification (BR._all) marks a bit dirty; any specific property id
        // returns false and causes no rebind.
        if (fieldId == au.com.quavovan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorOneEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelPageIndicatorOneEnabled, int fieldId) {
        if (fieldId == au.com.quavovan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageIndicatorThreeEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelPageIndicatorThreeEnabled, int fieldId) {
        if (fieldId == au.com.quavovan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedLytSignUpInfo(au.com.quavovan.databinding.TooltipEmailInfoBinding IncludedLytSignUpInfo, int fieldId) {
        if (fieldId == au.com.quavovan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 matches masks 0x211, 0x212 and 0x214, so a view model change re-reads all three
     * indicator fields and re-registers them.
     */
    private boolean onChangeViewModel(au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM ViewModel, int fieldId) {
        if (fieldId == au.com.quavovan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String signUpText = mSignUpText;
        java.lang.String infoButtonText = mInfoButtonText;
        boolean tooltipVisible = mTooltipVisible;
        int tooltipVisibleViewVISIBLEViewINVISIBLE = 0;
        boolean signUpEnable = mSignUpEnable;
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM viewModel = mViewModel;
        boolean viewModelPageIndicatorTwoEnableduntuple = false;
        boolean viewModelPageIndicatorOneEnableduntuple = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelPageIndicatorOneEnabled = null;
        boolean viewModelPageIndicatorThreeEnableduntuple = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelPageIndicatorThreeEnabled = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelPageIndicatorTwoEnabled1 = null;

        // Runs for a tooltipVisible change (0x80) or a full refresh (0x200). True maps to VISIBLE
        // and false to INVISIBLE, so the tooltip keeps its layout space while hidden.
        if ((dirtyFlags & 0x280L) != 0) {
            if((dirtyFlags & 0x280L) != 0) {
                if(tooltipVisible) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                tooltipVisibleViewVISIBLEViewINVISIBLE = ((tooltipVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Mask 0x217 covers bits 0, 1, 2 and 4 plus the full refresh. For example, a change in
        // pageIndicatorOneEnabled alone (0x2) matches only 0x212, so only indicator one is read
        // and updated.
        if ((dirtyFlags & 0x217L) != 0) {


                if ((dirtyFlags & 0x211L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.pageIndicatorTwoEnabled
                            viewModelPageIndicatorTwoEnabled1 = viewModel.pageIndicatorTwoEnabled;
                        }
                        // Re-registers slot 0 on every pass, so a replaced field object is
                        // observed in place of the old one. With a null view model the field is
                        // null, and safeUnbox turns the missing value into false, which disables
                        // the indicator.
                        updateRegistration(0, viewModelPageIndicatorTwoEnabled1);

                        // read viewModel.pageIndicatorTwoEnabled.get()
                        viewModelPageIndicatorTwoEnableduntuple = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorTwoEnabled1 != null ? viewModelPageIndicatorTwoEnabled1.get() : null);
                }
                if ((dirtyFlags & 0x212L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.pageIndicatorOneEnabled
                            viewModelPageIndicatorOneEnabled = viewModel.pageIndicatorOneEnabled;
                        }
                        updateRegistration(1, viewModelPageIndicatorOneEnabled);

                        // read viewModel.pageIndicatorOneEnabled.get()
                        viewModelPageIndicatorOneEnableduntuple = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorOneEnabled != null ? viewModelPageIndicatorOneEnabled.get() : null);
                }
                if ((dirtyFlags & 0x214L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.pageIndicatorThreeEnabled
                            viewModelPageIndicatorThreeEnabled = viewModel.pageIndicatorThreeEnabled;
                        }
                        updateRegistration(2, viewModelPageIndicatorThreeEnabled);

                        // read viewModel.pageIndicatorThreeEnabled.get()
                        viewModelPageIndicatorThreeEnableduntuple = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageIndicatorThreeEnabled != null ? viewModelPageIndicatorThreeEnabled.get() : null);
                }
        }
        // Listeners are attached only on a full refresh, which happens at construction and after
        // invalidateAll. The mapping is btnClose to 1, btnInfoText to 2, indicator one to 3,
        // indicator two to 4, indicator three to 5 and btnSignUp to 6.
        if ((dirtyFlags & 0x200L) != 0) {

            this.btnClose.setOnClickListener(mCallback1);
            this.btnInfoText.setOnClickListener(mCallback2);
            this.btnSignUp.setOnClickListener(mCallback6);
            this.pageIndicatorOne.setOnClickListener(mCallback3);
            this.pageIndicatorThree.setOnClickListener(mCallback5);
            this.pageIndicatorTwo.setOnClickListener(mCallback4);
        }
        // Each update below is gated by its own bit OR 0x200, so a setter call touches one view
        // and a full refresh touches all of them.
        if ((dirtyFlags & 0x240L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnInfoText, infoButtonText);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            this.btnSignUp.setEnabled(signUpEnable);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSignUp, signUpText);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            // Visibility is applied to the root view of the included tooltip layout, not to a view
            // in this layout.
            this.includedLytSignUpInfo.getRoot().setVisibility(tooltipVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x212L) != 0) {

            this.pageIndicatorOne.setEnabled(viewModelPageIndicatorOneEnableduntuple);
        }
        if ((dirtyFlags & 0x214L) != 0) {

            this.pageIndicatorThree.setEnabled(viewModelPageIndicatorThreeEnableduntuple);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            this.pageIndicatorTwo.setEnabled(viewModelPageIndicatorTwoEnableduntuple);
        }
        // The nested binding runs after this layout's views have been updated, inside the same
        // pass.
        executeBindingsOn(includedLytSignUpInfo);
    }
    /**
     * Reads mViewModel once at click time. If no view model is set, the click is ignored and no
     * method is called.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM viewModel = mViewModel;



        // The source id is the number given to the callback in the constructor; for example, a tap
        // on btnSignUp arrives as 6 and calls nextPage.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.close();
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.nextPage();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.pageTwoClick();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showInfo();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.pageThreeClick();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.pageOneClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.pageIndicatorTwoEnabled
        flag 1 (0x2L): viewModel.pageIndicatorOneEnabled
        flag 2 (0x4L): viewModel.pageIndicatorThreeEnabled
        flag 3 (0x8L): includedLytSignUpInfo
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): signUpText
        flag 6 (0x40L): infoButtonText
        flag 7 (0x80L): tooltipVisible
        flag 8 (0x100L): signUpEnable
        flag 9 (0x200L): null
        flag 10 (0x400L): tooltipVisible ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): tooltipVisible ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
