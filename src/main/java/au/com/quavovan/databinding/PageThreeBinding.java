/*
 * Declares the binding type for the page_three layout. It holds final references to the postcode
 * field, two icons, the newsletter checkbox and both year-of-birth views, and it stores six
 * bindable values: the PageThreeFragmentVM, the year text, the postcode text, a postcode
 * TextWatcher, a newsletter check listener and a year-of-birth color. The setters are abstract and
 * left to a subclass, and the getters return the stored fields. The static inflate and bind
 * helpers always use R.layout.page_three.
 */
package au.com.quavovan.databinding;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PageThreeBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edtTxtPostcode;

  @NonNull
  public final ImageView imgPostCode;

  @NonNull
  public final ImageView imgYOB;

  @NonNull
  public final AppCompatCheckBox txtNewsletter;

  /**
   * txtYOB (a TextInputLayout) and txtYob (a TextView) are separate views whose names differ only
   * in case, so mixing them up still compiles whenever a plain View would do.
   */
  @NonNull
  public final TextInputLayout txtYOB;

  @NonNull
  public final TextView txtYob;

  /**
   * These bindable values hold Java defaults until set: null for the objects and 0 for mYobColor.
   */
  @Bindable
  protected PageThreeFragmentVM mViewModel;

  @Bindable
  protected String mYear;

  @Bindable
  protected String mPostcodeText;

  @Bindable
  protected TextWatcher mPostcodeTextWatcher;

  @Bindable
  protected CompoundButton.OnCheckedChangeListener mNewsletterChangeListener;

  /**
   * Held as a raw int, so 0 is both the initial value and a real, fully transparent color.
   */
  @Bindable
  protected int mYobColor;

  /**
   * Receives views already located by the caller; _localFieldCount goes to ViewDataBinding as the
   * number of observable slots.
   */
  protected PageThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText edtTxtPostcode, ImageView imgPostCode, ImageView imgYOB,
      AppCompatCheckBox txtNewsletter, TextInputLayout txtYOB, TextView txtYob) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtTxtPostcode = edtTxtPostcode;
    this.imgPostCode = imgPostCode;
    this.imgYOB = imgYOB;
    this.txtNewsletter = txtNewsletter;
    this.txtYOB = txtYOB;
    this.txtYob = txtYob;
  }

  /**
   * A subclass implementing these setters must store the value and request a rebind for the change
   * to reach the views.
   */
  public abstract void setViewModel(@Nullable PageThreeFragmentVM viewModel);

  public PageThreeFragmentVM getViewModel() {
    return mViewModel;
  }

  public abstract void setYear(@Nullable String year);

  public String getYear() {
    return mYear;
  }

  public abstract void setPostcodeText(@Nullable String postcodeText);

  public String getPostcodeText() {
    return mPostcodeText;
  }

  public abstract void setPostcodeTextWatcher(@Nullable TextWatcher postcodeTextWatcher);

  public TextWatcher getPostcodeTextWatcher() {
    return mPostcodeTextWatcher;
  }

  public abstract void setNewsletterChangeListener(
      @Nullable CompoundButton.OnCheckedChangeListener newsletterChangeListener);

  public CompoundButton.OnCheckedChangeListener getNewsletterChangeListener() {
    return mNewsletterChangeListener;
  }

  public abstract void setYobColor(int yobColor);

  public int getYobColor() {
    return mYobColor;
  }

  /**
   * Uses the default binding component; with attachToRoot false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static PageThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageThreeBinding>inflateInternal(inflater, R.layout.page_three, root, attachToRoot, component);
  }

  @NonNull
  public static PageThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the new view detached and without parent layout parameters.
    return ViewDataBinding.<PageThreeBinding>inflateInternal(inflater, R.layout.page_three, null, false, component);
  }

  public static PageThreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageThreeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a page_three layout.
    return (PageThreeBinding)bind(component, view, R.layout.page_three);
  }
}
