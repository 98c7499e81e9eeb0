/*
 * Declares the typed binding for the page_one layout. It exposes the two name edit texts, three
 * image views and the spinner as final fields and holds the bindable PageOneFragmentVM. Static
 * factories either inflate page_one or attach to a view already inflated from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.page_one, and the non-deprecated
 * ones supply DataBindingUtil's default component. The concrete subclass decides how setViewModel
 * stores and observes the model.
 */
package au.com.quavovan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM;

import com.google.android.material.textfield.TextInputEditText;

public abstract class PageOneBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edtTxtFirstName;

  @NonNull
  public final TextInputEditText edtTxtLastName;

  @NonNull
  public final ImageView imgFirstName;

  @NonNull
  public final ImageView imgLastName;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final AppCompatSpinner spinner;

  /**
   * Only the subclass's setViewModel writes this; getViewModel returns it as is, so it is null
   * until a model is set.
   */
  @Bindable
  protected PageOneFragmentVM mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register
   * through updateRegistration.
   */
  protected PageOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText edtTxtFirstName, TextInputEditText edtTxtLastName, ImageView imgFirstName,
      ImageView imgLastName, ImageView imgStatus, AppCompatSpinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtTxtFirstName = edtTxtFirstName;
    this.edtTxtLastName = edtTxtLastName;
    this.imgFirstName = imgFirstName;
    this.imgLastName = imgLastName;
    this.imgStatus = imgStatus;
    this.spinner = spinner;
  }

  /**
   * Implementations must also schedule a rebind so the views pick up the new model.
   */
  public abstract void setViewModel(@Nullable PageOneFragmentVM viewModel);

  @Nullable
  public PageOneFragmentVM getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToParent true the inflated root is added to parent; parent may be null only when
   * attachToParent is false.
   */
  @NonNull
  public static PageOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<PageOneBinding>inflateInternal(inflater, R.layout.page_one, parent, attachToParent, component);
  }

  @NonNull
  public static PageOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PageOneBinding>inflateInternal(inflater, R.layout.page_one, null, false, component);
  }

  /**
   * Wraps a view already inflated from page_one instead of inflating a new one; the cast in the
   * component variant relies on that layout.
   */
  @NonNull
  public static PageOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageOneBinding bind(@NonNull View view, @Nullable Object component) {
    return (PageOneBinding)bind(component, view, R.layout.page_one);
  }
}
