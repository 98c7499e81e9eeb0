/*
 * Holds the views of a set-password form (two password fields, with an icon for each) and the view
 * model that a concrete binding stores through setViewModel. The constructor keeps each view as
 * passed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import au.com.quavovan.viewmodel.fragment.login.SetPasswordFragmentVM;

import com.google.android.material.textfield.TextInputEditText;

public abstract class SetPasswordBindingBase extends MinifiedViewDataBinding {

    public final TextInputEditText passwordInput;

    public final TextInputEditText confirmPasswordInput;

    public final ImageView passwordIcon;

    public final ImageView confirmPasswordIcon;

    protected SetPasswordFragmentVM viewModel;
    public SetPasswordFragmentVM getViewModel() { return viewModel; }

    public SetPasswordBindingBase(Object obj, View view, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, ImageView imageView, ImageView imageView2) {
        // Arguments pair up by position: the first field and first image become the password ones,
        // and the second field and image the confirmation ones.
        super(4, view, obj);
        this.passwordInput = textInputEditText;
        this.confirmPasswordInput = textInputEditText2;
        this.passwordIcon = imageView;
        this.confirmPasswordIcon = imageView2;
    }

    public abstract void setViewModel(SetPasswordFragmentVM setPasswordFragmentVM);
}
