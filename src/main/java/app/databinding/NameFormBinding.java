/*
 * Abstract holder for the name-entry views and their NameViewModel. NameEntryBinding fills the
 * five view fields through this constructor and implements setViewModel, and mViewModel is
 * protected so its listeners and executeBindings can read it. The 5 passed to the parent equals
 * the five local ids, 0 to 4, that NameEntryBinding.O handles.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.loginsetup.NameViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class NameFormBinding extends MinifiedViewDataBinding {
  public final AimTextView titleView;

  public final TextInputEditText firstNameInput;

  public final TextInputEditText lastNameInput;

  public final ImageView firstNameIcon;

  public final ImageView lastNameIcon;

  protected NameViewModel mViewModel;
  public NameViewModel getViewModel() { return mViewModel; }

  public NameFormBinding(Object _bindingComponent, View _root,
      AimTextView titleView, TextInputEditText firstNameInput, TextInputEditText lastNameInput,
      ImageView firstNameIcon, ImageView lastNameIcon) {
    super(5, _root, _bindingComponent);
    this.titleView = titleView;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.firstNameIcon = firstNameIcon;
    this.lastNameIcon = lastNameIcon;
  }

  public abstract void setViewModel(NameViewModel viewModel);
}
