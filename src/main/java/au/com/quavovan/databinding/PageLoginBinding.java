/*
 * Binds the page_login layout to Java code. The constructor receives each view of the inflated
 * layout and keeps it in a final field. Seven @Bindable variables hold the state the layout's
 * expressions read: the view model, two visibility flags, an editor listener, a text watcher and
 * two texts. Their setters are abstract, so a concrete subclass decides how a new value reaches
 * the views, while the getters here only return the stored field. Callers get an instance from the
 * static inflate or bind methods and then call the setters.
 */
package au.com.quavovan.databinding;

import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;

import com.google.android.material.textfield.TextInputEditText;

public abstract class PageLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnSignInFacebook;

  @NonNull
  public final TextView btnSignInGoogle;

  @NonNull
  public final LinearLayout btnWrap;

  @NonNull
  public final TextInputEditText edtTxtEmail;

  @NonNull
  public final TextInputEditText edtTxtPassword;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final ImageView imgPass;

  @NonNull
  public final ImageButton imgSignInFacebook;

  @NonNull
  public final ImageButton imgSignInGoogle;

  @NonNull
  public final LinearLayout lytPass;

  @NonNull
  public final FrameLayout lytSignInFacebook;

  @NonNull
  public final FrameLayout lytSignInGoogle;

  @NonNull
  public final ProgressBar prgEmail;

  @NonNull
  public final ScrollView scvMain;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTitlePage;

  @NonNull
  public final TextView txtVwForgottenPassword;

  /**
   * The binding variables are protected so that the subclass implementing the abstract setters can
   * store each value that the matching getter returns.
   */
  @Bindable
  protected LoginFragmentVM mViewModel;

  @Bindable
  protected boolean mPassVisible;

  @Bindable
  protected TextView.OnEditorActionListener mOnEditorEmail;

  @Bindable
  protected TextWatcher mEmailTextWatcher;

  @Bindable
  protected Spanned mForgottenPasswordText;

  @Bindable
  protected String mLoginText;

  @Bindable
  protected boolean mPrgVisible;

  /**
   * The views arrive in the same order as the fields are declared, and each is stored as given.
   * _bindingComponent, _root and _localFieldCount are passed to ViewDataBinding unchanged.
   */
  protected PageLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, Button btnLogin, TextView btnSignInFacebook,
      TextView btnSignInGoogle, LinearLayout btnWrap, TextInputEditText edtTxtEmail,
      TextInputEditText edtTxtPassword, ImageView imgEmail, ImageView imgPass,
      ImageButton imgSignInFacebook, ImageButton imgSignInGoogle, LinearLayout lytPass,
      FrameLayout lytSignInFacebook, FrameLayout lytSignInGoogle, ProgressBar prgEmail,
      ScrollView scvMain, Toolbar toolbar, TextView txtTitlePage, TextView txtVwForgottenPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnLogin = btnLogin;
    this.btnSignInFacebook = btnSignInFacebook;
    this.btnSignInGoogle = btnSignInGoogle;
    this.btnWrap = btnWrap;
    this.edtTxtEmail = edtTxtEmail;
    this.edtTxtPassword = edtTxtPassword;
    this.imgEmail = imgEmail;
    this.imgPass = imgPass;
    this.imgSignInFacebook = imgSignInFacebook;
    this.imgSignInGoogle = imgSignInGoogle;
    this.lytPass = lytPass;
    this.lytSignInFacebook = lytSignInFacebook;
    this.lytSignInGoogle = lytSignInGoogle;
    this.prgEmail = prgEmail;
    this.scvMain = scvMain;
    this.toolbar = toolbar;
    this.txtTitlePage = txtTitlePage;
    this.txtVwForgottenPassword = txtVwForgottenPassword;
  }

  /**
   * The field behind getViewModel stays null until a subclass stores a model, so callers of the
   * getter must handle null.
   */
  public abstract void setViewModel(@Nullable LoginFragmentVM viewModel);

  @Nullable
  public LoginFragmentVM getViewModel() {
    return mViewModel;
  }

  /**
   * Both boolean variables start as false, so getPassVisible and getPrgVisible report false until
   * a subclass stores another value.
   */
  public abstract void setPassVisible(boolean passVisible);

  public boolean getPassVisible() {
    return mPassVisible;
  }

  /**
   * The listener and the watcher are held as variables rather than attached here, which leaves it
   * to the subclass and layout to hook them to a view.
   */
  public abstract void setOnEditorEmail(@Nullable TextView.OnEditorActionListener onEditorEmail);

  @Nullable
  public TextView.OnEditorActionListener getOnEditorEmail() {
    return mOnEditorEmail;
  }

  public abstract void setEmailTextWatcher(@Nullable TextWatcher emailTextWatcher);

  @Nullable
  public TextWatcher getEmailTextWatcher() {
    return mEmailTextWatcher;
  }

  public abstract void setForgottenPasswordText(@Nullable Spanned forgottenPasswordText);

  @Nullable
  public Spanned getForgottenPasswordText() {
    return mForgottenPasswordText;
  }

  public abstract void setLoginText(@Nullable String loginText);

  @Nullable
  public String getLoginText() {
    return mLoginText;
  }

  public abstract void setPrgVisible(boolean prgVisible);

  public boolean getPrgVisible() {
    return mPrgVisible;
  }

  /**
   * This overload uses DataBindingUtil's default component. With attachToRoot true the inflated
   * view is added to root, as with LayoutInflater.
   */
  @NonNull
  public static PageLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload lets the caller pass the component explicitly. inflateInternal inflates
   * R.layout.page_login and returns the binding for it.
   */
  @NonNull
  @Deprecated
  public static PageLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageLoginBinding>inflateInternal(inflater, R.layout.page_login, root, attachToRoot, component);
  }

  /**
   * This overload has no parent: root is null and attachToRoot is false, so no parent layout
   * params are applied and the caller must add the root view itself.
   */
  @NonNull
  public static PageLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PageLoginBinding>inflateInternal(inflater, R.layout.page_login, null, false, component);
  }

  /**
   * This method wraps a view that is already inflated instead of inflating a new one, using the
   * default component.
   */
  public static PageLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // R.layout.page_login selects the binding for this layout. The cast relies on that binding
    // being a PageLoginBinding.
    return (PageLoginBinding)bind(component, view, R.layout.page_login);
  }
}
