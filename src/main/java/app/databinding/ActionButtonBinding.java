/*
 * Abstract base binding that holds a login view model along with an image button and a title text
 * view. BrowserLinkBinding extends it and implements setViewModel, which stores the model and
 * refreshes both views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import app.login.LoginViewModel;

import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class ActionButtonBinding extends MinifiedViewDataBinding {
    protected LoginViewModel viewModel;
    public LoginViewModel getViewModel() { return viewModel; }
    public final AimTextView mTitle;
    public final ImageButton mButton;

    public ActionButtonBinding(Object _bindingComponent, View _root, ImageButton button, AimTextView title) {
        super(2, _root, _bindingComponent);
        this.mButton = button;
        this.mTitle = title;
    }

    public abstract void setViewModel(LoginViewModel viewModel);
}
