/*
 * Abstract base for a binding that holds two text views and an AddEmailCredsViewModel; subclasses
 * supply the views and implement setViewModel, and getViewModel exposes the stored model.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.loginsetup.AddEmailCredsViewModel;

public abstract class
        TextPairBinding

        extends MinifiedViewDataBinding {

    /**
     * Null until a subclass's setViewModel stores a model.
     */
    protected AddEmailCredsViewModel viewModel;
    public AddEmailCredsViewModel getViewModel() { return viewModel; }

    public TextPairBinding(Object bindingComponent, View view,
                        AimTextView firstText,
                        AimTextView secondText) {
        super(2, view, bindingComponent);

        // components
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setViewModel(AddEmailCredsViewModel viewModel);
    public final AimTextView firstText;
    public final AimTextView secondText;
}
