/*
 * Declares the binding type for the page_sign_up_email layout. It holds final references to the
 * layout's views and to a nested TooltipEmailInfoBinding, plus five bindable values: a sign-up
 * enabled flag, the sign-up text, tooltip visibility, the info button text and an
 * EmailSignUpFragmentVM. The setters are abstract, so a subclass decides how a new value reaches
 * the views; the getters here just return the stored field. The static inflate and bind helpers
 * create or attach an instance through ViewDataBinding and DataBindingUtil, always against
 * R.layout.page_sign_up_email.
 */
package au.com.quavovan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM;
import au.com.quavovan.view.CustomViewPager;

public abstract class PageSignUpEmailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView btnInfoText;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final CustomViewPager cvpContent;

  /**
   * This is a binding for an included layout, not a View, so callers reach its views through it or
   * through getRoot().
   */
  @NonNull
  public final TooltipEmailInfoBinding includedLytSignUpInfo;

  @NonNull
  public final LinearLayout lytButtonsWrap;

  @NonNull
  public final LinearLayout lytWrap;

  @NonNull
  public final View pageIndicatorOne;

  @NonNull
  public final View pageIndicatorThree;

  @NonNull
  public final View pageIndicatorTwo;

  @NonNull
  public final ScrollView scvMain;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewIndicatorDividerOne;

  @NonNull
  public final View viewIndicatorDividerTwo;

  /**
   * These bindable values start at Java defaults (false or null) until a setter runs, and the
   * getters return them unchanged.
   */
  @Bindable
  protected boolean mSignUpEnable;

  @Bindable
  protected String mSignUpText;

  @Bindable
  protected boolean mTooltipVisible;

  @Bindable
  protected String mInfoButtonText;

  @Bindable
  protected EmailSignUpFragmentVM mViewModel;

  /**
   * The caller passes views it has already located in the inflated tree. _localFieldCount is
   * handed to ViewDataBinding as the number of observable slots the subclass may register.
   */
  protected PageSignUpEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, TextView btnInfoText, Button btnSignUp, CustomViewPager cvpContent,
      TooltipEmailInfoBinding includedLytSignUpInfo, LinearLayout lytButtonsWrap,
      LinearLayout lytWrap, View pageIndicatorOne, View pageIndicatorThree, View pageIndicatorTwo,
      ScrollView scvMain, Toolbar toolbar, TextView txtTitle, View viewIndicatorDividerOne,
      View viewIndicatorDividerTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnInfoText = btnInfoText;
    this.btnSignUp = btnSignUp;
    this.cvpContent = cvpContent;
    this.includedLytSignUpInfo = includedLytSignUpInfo;
    // Registers the nested binding as contained in this one, so it is bound as part of this
    // binding's passes rather than on its own.
    setContainedBinding(this.includedLytSignUpInfo);
    this.lytButtonsWrap = lytButtonsWrap;
    this.lytWrap = lytWrap;
    this.pageIndicatorOne = pageIndicatorOne;
    this.pageIndicatorThree = pageIndicatorThree;
    this.pageIndicatorTwo = pageIndicatorTwo;
    this.scvMain = scvMain;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
    this.viewIndicatorDividerOne = viewIndicatorDividerOne;
    this.viewIndicatorDividerTwo = viewIndicatorDividerTwo;
  }

  /**
   * Each abstract setter must both store the value in its protected field and schedule a rebind;
   * storing alone would leave the views stale.
   */
  public abstract void setSignUpEnable(boolean signUpEnable);

  public boolean getSignUpEnable() {
    return mSignUpEnable;
  }

  public abstract void setSignUpText(@Nullable String signUpText);

  public String getSignUpText() {
    return mSignUpText;
  }

  public abstract void setTooltipVisible(boolean tooltipVisible);

  public boolean getTooltipVisible() {
    return mTooltipVisible;
  }

  public abstract void setInfoButtonText(@Nullable String infoButtonText);

  public String getInfoButtonText() {
    return mInfoButtonText;
  }

  public abstract void setViewModel(@Nullable EmailSignUpFragmentVM viewModel);

  public EmailSignUpFragmentVM getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the process-wide default binding component; with attachToRoot false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static PageSignUpEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageSignUpEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so the returned object always matches this class's view fields.
    return ViewDataBinding.<PageSignUpEmailBinding>inflateInternal(inflater, R.layout.page_sign_up_email, root, attachToRoot, component);
  }

  @NonNull
  public static PageSignUpEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageSignUpEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the inflated view is neither attached nor given parent
    // layout parameters.
    return ViewDataBinding.<PageSignUpEmailBinding>inflateInternal(inflater, R.layout.page_sign_up_email, null, false, component);
  }

  public static PageSignUpEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageSignUpEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a page_sign_up_email layout.
    return (PageSignUpEmailBinding)bind(component, view, R.layout.page_sign_up_email);
  }
}
