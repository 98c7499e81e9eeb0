/*
 * Base binding that holds an AimButton view and a ButtonViewModel. The constructor stores the
 * button, subclasses supply setViewModel, and getViewModel returns whatever they last stored.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.button.ButtonViewModel;

import com.renvolia.framework.mvvvm.view.AimButton;

public abstract class AbstractButtonBinding extends MinifiedViewDataBinding {
    public final AimButton button;
    protected ButtonViewModel viewModel;
    public ButtonViewModel getViewModel() { return viewModel; }

    public AbstractButtonBinding(Object obj, View view, AimButton aimButton) {
        super(0, view, obj);
        this.button = aimButton;
    }

    public abstract void setViewModel(ButtonViewModel buttonViewModel);
}
