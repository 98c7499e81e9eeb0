/*
 * Declares the binding type for the forgotten-password page: final references to the close and
 * reset buttons, the email input, its icon and the toolbar, plus four bindable values (view model,
 * reset-enabled flag, editor-action listener and text watcher). Static inflate and bind methods
 * pass R.layout.page_forgotten_password to the data binding library and return the concrete
 * subclass as this type. Setters are abstract so that subclass can record changes and schedule a
 * view update; the getters only report the last stored value.
 */
package au.com.quavovan.databinding;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM;

import com.google.android.material.textfield.TextInputEditText;

/**
 * View fields are final and assigned once in the constructor from the views the subclass located.
 */
public abstract class PageForgottenPasswordBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final TextInputEditText edtTxtEmail;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bindable values start at Java defaults (null or false) until their setters run.
   */
  @Bindable
  protected ForgottenPasswordFragmentVM mViewModel;

  @Bindable
  protected boolean mResetEnabled;

  /**
   * The subclass hands this listener and the watcher below to the email field; either may be null.
   */
  @Bindable
  protected TextView.OnEditorActionListener mEmailListener;

  @Bindable
  protected TextWatcher mEmailWatcher;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the views are
   * stored as given.
   */
  protected PageForgottenPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, Button btnReset, TextInputEditText edtTxtEmail, ImageView imgEmail,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnReset = btnReset;
    this.edtTxtEmail = edtTxtEmail;
    this.imgEmail = imgEmail;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ForgottenPasswordFragmentVM viewModel);

  @Nullable
  public ForgottenPasswordFragmentVM getViewModel() {
    return mViewModel;
  }

  public abstract void setResetEnabled(boolean resetEnabled);

  public boolean getResetEnabled() {
    return mResetEnabled;
  }

  public abstract void setEmailListener(@Nullable TextView.OnEditorActionListener emailListener);

  @Nullable
  public TextView.OnEditorActionListener getEmailListener() {
    return mEmailListener;
  }

  public abstract void setEmailWatcher(@Nullable TextWatcher emailWatcher);

  @Nullable
  public TextWatcher getEmailWatcher() {
    return mEmailWatcher;
  }

  @NonNull
  public static PageForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component; the four-argument form is deprecated for
    // direct callers.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageForgottenPasswordBinding>inflateInternal(inflater, R.layout.page_forgotten_password, root, attachToRoot, component);
  }

  @NonNull
  public static PageForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageForgottenPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent view, so the layout is inflated detached and is not attached anywhere.
    return ViewDataBinding.<PageForgottenPasswordBinding>inflateInternal(inflater, R.layout.page_forgotten_password, null, false, component);
  }

  public static PageForgottenPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageForgottenPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast relies on that view coming from
    // page_forgotten_password.
    return (PageForgottenPasswordBinding)bind(component, view, R.layout.page_forgotten_password);
  }
}
