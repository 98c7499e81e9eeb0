/*
 * Abstract base that keeps the spinner view of an equalizer layout, handed in by the subclass
 * constructor, with no variables of its own.
 */
package equalizer;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMSpinner;

public abstract class SpinnerBinding extends app.databinding.MinifiedViewDataBinding {


  // views
  public final AIMSpinner spinner;


  public SpinnerBinding(
      Object _bindingComponent,
      View _root,
      AIMSpinner spinner) {
    super(0, _root, _bindingComponent);
    this.spinner = spinner;
  }

}
