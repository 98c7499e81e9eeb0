/*
 * Declares the views of the email-and-password form and the view model that EmailPasswordBinding
 * binds to them. The constructor only stores the views, and getViewModel returns the field that
 * setViewModel assigns.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class EmailPasswordBindingBase extends MinifiedViewDataBinding {

    public final View separatorView;

    public final AimTextView messageText;

    public final TextInputEditText edtTxtEmail;

    public final TextInputEditText passwordInput;

    public final ProgressBar progressBar;

    protected EmailPasswordFragmentVM viewModel;
    public EmailPasswordFragmentVM getViewModel() { return viewModel; }

    public EmailPasswordBindingBase(Object obj, View view, View view2, AimTextView aimTextView, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, ProgressBar progressBar) {
        // The 5 matches the five live-data slots, 0 to 4, that EmailPasswordBinding observes and
        // marks dirty.
        super(5, view, obj);
        this.separatorView = view2;
        this.messageText = aimTextView;
        // The first edit text is the email field and the second the password field.
        this.edtTxtEmail = textInputEditText;
        this.passwordInput = textInputEditText2;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(EmailPasswordFragmentVM emailPasswordFragmentVM);
}
