/*
 * Abstract base for bindings that expose the email TextInputEditText and hold a
 * ForgotPasswordViewModel. Concrete subclasses map the field and implement setViewModel to store
 * the model and schedule a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.login.ForgotPasswordViewModel;

import com.google.android.material.textfield.TextInputEditText;

public abstract class LoginFieldBinding extends MinifiedViewDataBinding {
    protected ForgotPasswordViewModel viewModel;
    public ForgotPasswordViewModel getViewModel() { return viewModel; }
    public final TextInputEditText edtTxtEmail;
    public LoginFieldBinding(Object bindingComponent, View root, TextInputEditText inputField) {
        super( 1, root, bindingComponent);
        this.edtTxtEmail = inputField;
    }
    public abstract void setViewModel(ForgotPasswordViewModel ViewModel);

}
