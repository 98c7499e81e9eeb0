/*
 * Abstract base that keeps the Toolbar view handed in by a subclass constructor and leaves onBind
 * for subclasses to implement.
 */
package binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends app.databinding.MinifiedViewDataBinding {


  // views
  public final Toolbar toolbar;


  public ToolbarBinding(
      Object _bindingComponent,
      View _root,
      Toolbar toolbar) {
    super(0, _root, _bindingComponent);
    this.toolbar = toolbar;
  }


  public abstract void onBind();

}
