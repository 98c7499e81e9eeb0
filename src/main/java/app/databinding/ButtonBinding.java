/*
 * Abstract binding that pairs a single AimButton with a fragment view model. Subclasses implement
 * setViewModel, and the base only keeps the model in a protected field exposed through
 * getViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import viewmodel.FragmentViewModel;

import com.renvolia.framework.mvvvm.view.AimButton;

public abstract class ButtonBinding extends MinifiedViewDataBinding {
    protected FragmentViewModel viewModel;
    public FragmentViewModel getViewModel() { return viewModel; }
    public final AimButton mButton;

    public ButtonBinding(Object _bindingComponent, View _root, AimButton button) {
        super(0, _root, _bindingComponent);
        this.mButton = button;
    }

    public abstract void setViewModel(FragmentViewModel viewModel);
}
