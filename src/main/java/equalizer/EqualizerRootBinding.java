/*
 * Binding for a layout with several root views and nothing to update. The constructor hands all
 * the roots to the base, K sets a flag, and F simply clears it.
 */
package equalizer;

import android.view.View;

public final class EqualizerRootBinding extends EqualizerBaseBinding {


  public long mDirtyFlags = -1;



  public EqualizerRootBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, N(bindingComponent, roots, 0));
  }

  // the views are mapped once, before the base constructor runs
  private EqualizerRootBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The first of the roots is the one passed to the base constructor; an empty array would throw
    // here.
    super(roots[0], bindingComponent);
    U(roots);
    K();
  }


  @Override
  public final void K() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    Q();
  }


  @Override
  public final boolean J() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  public final boolean O(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final void F() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
