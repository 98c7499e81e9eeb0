/*
 * Abstract base, with no fields of its own, extended by the equalizer bar and root bindings.
 */
package equalizer;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EqualizerBaseBinding extends app.databinding.MinifiedViewDataBinding {


  public EqualizerBaseBinding(
      View _root,
      Object _bindingComponent) {
    super(0, _root, _bindingComponent);
  }

}
