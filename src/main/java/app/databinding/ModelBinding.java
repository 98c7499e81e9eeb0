/*
 * Abstract binding base that holds a StatusViewModel and exposes no views; subclasses implement
 * setModel to store and rebind it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui2.StatusViewModel;

public abstract class ModelBinding extends MinifiedViewDataBinding {
    protected StatusViewModel model;
    public StatusViewModel getModel() { return model; }
    public ModelBinding(View root, Object bindingComponent) {
        super( 1, root, bindingComponent);
    }
    public abstract void setModel(StatusViewModel Model);

}
