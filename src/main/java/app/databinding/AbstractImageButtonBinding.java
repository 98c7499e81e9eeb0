/*
 * Base binding for a single ImageButton driven by a CreateAccountViewModel. SingleButtonBinding
 * fills in setViewModel; the button reference is fixed at construction, while the model can be
 * swapped later.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import app.login.CreateAccountViewModel;

public abstract class AbstractImageButtonBinding extends MinifiedViewDataBinding {
    public final ImageButton button;
    protected CreateAccountViewModel viewModel;
    public CreateAccountViewModel getViewModel() { return viewModel; }

    public AbstractImageButtonBinding(Object obj, View view, ImageButton imageButton) {
        super(1, view, obj);
        this.button = imageButton;
    }

    public abstract void setViewModel(CreateAccountViewModel createAccountViewModel);
}
