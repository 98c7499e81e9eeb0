/*
 * Declares the binding type for the activate-account page: final references to its close button,
 * login button, toolbar, title text and resend-email text, plus five bindable values that drive
 * those views. Callers get an instance only through the static inflate or bind methods, which pass
 * R.layout.page_activate_account to the data binding library and return the concrete subclass as
 * this type. Setters are abstract so that subclass can record what changed and schedule a view
 * update, while the getters here just report the last value stored.
 */
package au.com.quavovan.databinding;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM;

/**
 * View fields are final and assigned once in the constructor, so they keep pointing at the same
 * inflated views for the life of the binding.
 */
public abstract class PageActivateAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTitlePage;

  @NonNull
  public final TextView txtVwResendEmail;

  /**
   * Each bindable value holds whatever its setter last received and starts at the Java default
   * (false, null or 0f) until a setter runs.
   */
  @Bindable
  protected boolean mLoginEnabled;

  @Bindable
  protected Spanned mResendEmailText;

  @Bindable
  protected float mResendEmailAlpha;

  @Bindable
  protected ActivateAccountFragmentVM mViewModel;

  @Bindable
  protected boolean mResendEmailEnabled;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register;
   * the view arguments are stored exactly as passed.
   */
  protected PageActivateAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, Button btnLogin, Toolbar toolbar, TextView txtTitlePage,
      TextView txtVwResendEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnLogin = btnLogin;
    this.toolbar = toolbar;
    this.txtTitlePage = txtTitlePage;
    this.txtVwResendEmail = txtVwResendEmail;
  }

  public abstract void setLoginEnabled(boolean loginEnabled);

  public boolean getLoginEnabled() {
    return mLoginEnabled;
  }

  public abstract void setResendEmailText(@Nullable Spanned resendEmailText);

  @Nullable
  public Spanned getResendEmailText() {
    return mResendEmailText;
  }

  public abstract void setResendEmailAlpha(float resendEmailAlpha);

  public float getResendEmailAlpha() {
    return mResendEmailAlpha;
  }

  /**
   * Clicks are forwarded to this view model by the subclass; with null the buttons stay wired but
   * their clicks do nothing.
   */
  public abstract void setViewModel(@Nullable ActivateAccountFragmentVM viewModel);

  @Nullable
  public ActivateAccountFragmentVM getViewModel() {
    return mViewModel;
  }

  public abstract void setResendEmailEnabled(boolean resendEmailEnabled);

  public boolean getResendEmailEnabled() {
    return mResendEmailEnabled;
  }

  @NonNull
  public static PageActivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the four-argument form it delegates to is deprecated
    // for direct callers.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageActivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageActivateAccountBinding>inflateInternal(inflater, R.layout.page_activate_account, root, attachToRoot, component);
  }

  @NonNull
  public static PageActivateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageActivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated detached, so any layout params that depend on a parent
    // are not applied.
    return ViewDataBinding.<PageActivateAccountBinding>inflateInternal(inflater, R.layout.page_activate_account, null, false, component);
  }

  public static PageActivateAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageActivateAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view instead of inflating a new one; the cast relies on the view
    // coming from page_activate_account.
    return (PageActivateAccountBinding)bind(component, view, R.layout.page_activate_account);
  }
}
