/*
 * Holds typed references to the views of the page_sign_up layout and the bindable values that
 * drive them: visibility flags, enabled states, a title, an info button label and styled texts.
 * The static inflate and bind methods create an instance, either from the layout resource or from
 * a view already inflated from it. They use DataBindingUtil's default component unless a component
 * is passed explicitly. The constructor stores each view reference once. The bindable values are
 * read through the getters here, but their setters are abstract, so a concrete subclass decides
 * how a new value reaches the views.
 */
package au.com.quavovan.databinding;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM;

/**
 * Callers work with this abstract type. The view fields are final and non-null, so they stay fixed
 * for the life of the binding.
 */
public abstract class PageSignUpBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final Button btnGuest;

    @NonNull
    public final TextView btnInfoText;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final TextView btnSignInEmail;

    @NonNull
    public final TextView btnSignInFacebook;

    @NonNull
    public final TextView btnSignInGoogle;

    @NonNull
    public final LinearLayout btnWrap;

    @NonNull
    public final ImageButton imgSignInEmail;

    @NonNull
    public final ImageButton imgSignInFacebook;

    @NonNull
    public final ImageButton imgSignInGoogle;

    /**
     * This field is the binding of an included tooltip layout rather than a plain view. The
     * constructor registers it as contained in this binding.
     */
    @NonNull
    public final TooltipInfoBinding includedLytSignUpInfo;

    @NonNull
    public final LinearLayout lytPrivacy;

    @NonNull
    public final FrameLayout lytSignInEmail;

    @NonNull
    public final FrameLayout lytSignInFacebook;

    @NonNull
    public final FrameLayout lytSignInGoogle;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView txtSignUpTitle;

    @NonNull
    public final TextView txtVwAlreadyHaveAccount;

    @NonNull
    public final TextView txtVwPrivacyPolicy;

    @NonNull
    public final TextView txtVwTerms;

    @Bindable
    protected boolean mBackVisible;

    @Bindable
    protected String mInfoButtonText;

    @Bindable
    protected boolean mLoginEnabled;

    @Bindable
    protected Spanned mPrivacyText;

    @Bindable
    protected String mSignUpTitle;

    @Bindable
    protected Spanned mTermsText;

    @Bindable
    protected boolean mTooltipVisible;

    /**
     * The view model may stay null, because setViewModel accepts null, unlike the text setters.
     */
    @Bindable
    protected SignUpFragmentVM mViewModel;

    @Bindable
    protected boolean mTryEnabled;

    @Bindable
    protected Spanned mTryButtonText;

    @Bindable
    protected boolean mTryButtonVisible;
    /**
     * The binding component, root view and local field count go straight to ViewDataBinding. The
     * remaining arguments are the views found in the layout, stored one-to-one into the final
     * fields.
     */
    protected PageSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton btnClose, Button btnGuest, TextView btnInfoText, Button btnLogin,
        TextView btnSignInEmail, TextView btnSignInFacebook, TextView btnSignInGoogle,
        LinearLayout btnWrap, ImageButton imgSignInEmail, ImageButton imgSignInFacebook,
        ImageButton imgSignInGoogle, TooltipInfoBinding includedLytSignUpInfo,
        LinearLayout lytPrivacy, FrameLayout lytSignInEmail, FrameLayout lytSignInFacebook,
        FrameLayout lytSignInGoogle, Toolbar toolbar, TextView txtSignUpTitle,
        TextView txtVwAlreadyHaveAccount, TextView txtVwPrivacyPolicy, TextView txtVwTerms) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnGuest = btnGuest;
        this.btnInfoText = btnInfoText;
        this.btnLogin = btnLogin;
        this.btnSignInEmail = btnSignInEmail;
        this.btnSignInFacebook = btnSignInFacebook;
        this.btnSignInGoogle = btnSignInGoogle;
        this.btnWrap = btnWrap;
        this.imgSignInEmail = imgSignInEmail;
        this.imgSignInFacebook = imgSignInFacebook;
        this.imgSignInGoogle = imgSignInGoogle;
        this.includedLytSignUpInfo = includedLytSignUpInfo;
        // This call registers the included binding as contained in this one, so its pending
        // bindings run together with this binding's instead of on their own.
        setContainedBinding(this.includedLytSignUpInfo);
        this.lytPrivacy = lytPrivacy;
        this.lytSignInEmail = lytSignInEmail;
        this.lytSignInFacebook = lytSignInFacebook;
        this.lytSignInGoogle = lytSignInGoogle;
        this.toolbar = toolbar;
        this.txtSignUpTitle = txtSignUpTitle;
        this.txtVwAlreadyHaveAccount = txtVwAlreadyHaveAccount;
        this.txtVwPrivacyPolicy = txtVwPrivacyPolicy;
        this.txtVwTerms = txtVwTerms;
    }

    public abstract void setBackVisible(boolean backVisible);

    @Nullable
    public SignUpFragmentVM getViewModel() {
        return mViewModel;
    }

    public abstract void setInfoButtonText(String infoButtonText);

    public abstract void setLoginEnabled(boolean loginEnabled);

    /**
     * The Spanned and String getters return null until their setter is first called. Their setters
     * then require non-null values.
     */
    @Nullable
    public Spanned getPrivacyText() {
        return mPrivacyText;
    }

    public abstract void setPrivacyText(@NonNull Spanned privacyText);

    @Nullable
    public String getSignUpTitle() {
        return mSignUpTitle;
    }

    public abstract void setSignUpTitle(@NonNull String signUpTitle);

    @Nullable
    public Spanned getTermsText() {
        return mTermsText;
    }

    public abstract void setTermsText(@NonNull Spanned termsText);

    public abstract void setTooltipVisible(boolean tooltipVisible);

    /**
     * Passing null here clears the view model.
     */
    public abstract void setViewModel(@Nullable SignUpFragmentVM viewModel);

    public abstract void setTryEnabled(boolean tryEnabled);

    @Nullable
    public Spanned getTryButtonText() {
        return mTryButtonText;
    }

    public abstract void setTryButtonText(@NonNull Spanned tryButtonText);

    public abstract void setTryButtonVisible(boolean tryButtonVisible);

    /**
     * The boolean getters return the last value stored by their setter, or false if the setter has
     * not yet run.
     */
    public boolean getBackVisible() {
        return mBackVisible;
    }

    public boolean getLoginEnabled() {
        return mLoginEnabled;
    }

    public boolean getTooltipVisible() {
        return mTooltipVisible;
    }

    /**
     * This getter returns null until setInfoButtonText is called.
     */
    public String getInfoButtonText() {
        return mInfoButtonText;
    }

    public boolean getTryEnabled() {
        return mTryEnabled;
    }

    public boolean getTryButtonVisible() {
        return mTryButtonVisible;
    }

    /**
     * This method inflates page_sign_up under root. If attachToRoot is false, root only supplies
     * layout parameters and the view is not added to it.
     */
    @NonNull
    public static PageSignUpBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant lets the caller choose the binding component instead of DataBindingUtil's
     * default.
     */
    @NonNull
    @Deprecated
    public static PageSignUpBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PageSignUpBinding>inflateInternal(inflater, R.layout.page_sign_up, root, attachToRoot, component);
    }

    /**
     * This method inflates with no parent and no attaching, the same as the component overload
     * with null and false.
     */
    @NonNull
    public static PageSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PageSignUpBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<PageSignUpBinding>inflateInternal(inflater, R.layout.page_sign_up, null, false, component);
    }

    /**
     * This method binds to a view already inflated from page_sign_up instead of inflating a new
     * one.
     */
    @NonNull
    public static PageSignUpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PageSignUpBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the layout id mapping to a PageSignUpBinding instance.
        return (PageSignUpBinding)bind(component, view, R.layout.page_sign_up);
    }
}
