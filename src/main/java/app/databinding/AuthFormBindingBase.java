/*
 * Declares the four views and the LoginViewModel that AuthFormBinding binds, and leaves
 * setViewModel to the subclass. The 1 passed to the superclass matches the single local field id
 * (0) that AuthFormBinding.O handles.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.login.LoginViewModel;

public abstract class AuthFormBindingBase extends MinifiedViewDataBinding {
    public final LinearLayout firstLayout;
    public final AimTextView firstText;
    public final LinearLayout secondLayout;
    public final AimTextView secondText;
    protected LoginViewModel viewModel;
    public LoginViewModel getViewModel() { return viewModel; }

    /**
     * AuthFormBinding passes slots 3, 1, 2 and 4 of its bindings array in this argument order.
     */
    public AuthFormBindingBase(Object obj, View view, LinearLayout linearLayout, LinearLayout linearLayout2, AimTextView aimTextView, AimTextView aimTextView2) {
        super(1, view, obj);
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.firstText = aimTextView;
        this.secondText = aimTextView2;
    }

    public abstract void setViewModel(LoginViewModel vm);
}
