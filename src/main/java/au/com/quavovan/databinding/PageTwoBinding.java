/*
 * Declares the binding type for the page_two layout: the two password fields and their two icons
 * as public views, a bindable view model field, and static factory methods. Each inflate overload
 * and bind ends in a ViewDataBinding call with R.layout.page_two; the overloads without a
 * component pass DataBindingUtil's default component. getViewModel reads the protected mViewModel
 * field, and subclasses implement setViewModel.
 */
package au.com.quavovan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM;

import com.google.android.material.textfield.TextInputEditText;

public abstract class PageTwoBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edtTxtConfirmPassword;

  @NonNull
  public final TextInputEditText edtTxtPassword;

  @NonNull
  public final ImageView imgConfirmPass;

  @NonNull
  public final ImageView imgPass;

  /**
   * _localFieldCount is passed to the superclass to size the observable slots that subclasses
   * register with updateRegistration.
   */
  protected PageTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText edtTxtConfirmPassword, TextInputEditText edtTxtPassword,
      ImageView imgConfirmPass, ImageView imgPass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtTxtConfirmPassword = edtTxtConfirmPassword;
    this.edtTxtPassword = edtTxtPassword;
    this.imgConfirmPass = imgConfirmPass;
    this.imgPass = imgPass;
  }

  /**
   * Implemented by the concrete binding, which takes care of updating the views.
   */
  public abstract void setViewModel(@Nullable PageTwoFragmentVM ViewModel);

  @Nullable
  public PageTwoFragmentVM getViewModel() {
    return mViewModel;
  }

  @Bindable
  @Nullable
  protected PageTwoFragmentVM mViewModel;

  @NonNull
  public static PageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; with false, root is only used
    // for layout parameters.
    return (PageTwoBinding)ViewDataBinding.<PageTwoBinding>inflateInternal(inflater, R.layout.page_two, root, attachToRoot, component);
  }

  @NonNull
  public static PageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller must attach the returned root view itself.
    return (PageTwoBinding)ViewDataBinding.<PageTwoBinding>inflateInternal(inflater, R.layout.page_two, null, false, component);
  }

  public static PageTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageTwoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view should be the root of an inflated page_two layout, so the binding returned can be cast
    // to this type.
    return (PageTwoBinding)bind(component, view, R.layout.page_two);
  }
}
