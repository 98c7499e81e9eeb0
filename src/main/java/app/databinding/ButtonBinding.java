package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.login.ViewModelStub;

import com.renvolia.framework.mvvvm.view.AimButton;

/**
 * Reserves no observed-field slots, so nothing in this binding registers for change notifications.
 */
public abstract class ButtonBinding extends MinifiedViewDataBinding {
    public ViewModelStub viewModel;
    public final AimButton mButton;

    public ButtonBinding(Object _bindingComponent, View _root, AimButton button) {
        super(0, _root, _bindingComponent);
        this.mButton = button;
    }

    public abstract void setViewModel(ViewModelStub viewModel);
}
