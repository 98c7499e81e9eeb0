/*
 * Abstract parent of ActivationBinding that only forwards the component and root view to
 * MinifiedViewDataBinding, with a leading 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivationBaseBinding extends MinifiedViewDataBinding {

    public ActivationBaseBinding(Object obj, View view) {
        super(0, view, obj);
    }
}
