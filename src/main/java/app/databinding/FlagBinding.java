/*
 * Abstract binding that holds a nullable Boolean flag, which subclasses store and apply through
 * setFlag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FlagBinding extends MinifiedViewDataBinding {
    protected Boolean mFlag;
    public Boolean getFlag() { return mFlag; }

    public FlagBinding(Object _bindingComponent, View _root) {
        super(0, _root, _bindingComponent);
    }

    public abstract void setFlag(Boolean flag);
}
