/*
 * Abstract base for bindings that expose one ImageButton as actionButton and hold a
 * ForgotPasswordViewModel. Subclasses such as ForgotPasswordBinding map the views and decide what
 * setViewModel rebinds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import app.login.ForgotPasswordViewModel;

public abstract class ImageButtonBinding extends MinifiedViewDataBinding {
    protected ForgotPasswordViewModel viewModel;
    public ForgotPasswordViewModel getViewModel() { return viewModel; }
    public final ImageButton actionButton;
    public ImageButtonBinding(Object bindingComponent, View root, ImageButton actionButton) {

        super( 0, root, bindingComponent);

        this.actionButton = actionButton;
    }
    public abstract void setViewModel(ForgotPasswordViewModel ViewModel);

}
