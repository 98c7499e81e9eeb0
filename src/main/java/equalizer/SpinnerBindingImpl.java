/*
 * Binds a layout holding a spinner and an equalizer-bar container, with no model. K asks for a
 * full pass, and F, when it finds bit 0x2 or 0x1, sets the spinner's item-selected listener to
 * null.
 */
package equalizer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import au.com.quavovan.R;

import app.kotlin.j_2;

import com.renvolia.framework.mvvvm.view.AIMSpinner;

public final class SpinnerBindingImpl extends SpinnerBinding {


  public long mDirtyFlags = -1;


  /**
   * Only the bar container needs an id lookup, at index 2; the root is at 0 and the spinner at 1.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lytEquBars, 2);
  }


  public SpinnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, M(bindingComponent, root, 3, null, sViewsWithIds));
  }

  // the views are mapped once, before the base constructor runs
  private SpinnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (AIMSpinner) bindings[1]);
    LinearLayout equalizerBars = (LinearLayout) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    this.spinner.setTag(null);
    root.setTag(R.id.dataBinding, this);
    K();
  }


  @Override
  public final void K() {
    synchronized (this) {
      // 0x2 matches the 0x3 mask in F, so the first pass runs the listener block.
      mDirtyFlags = 0x2L;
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
    // Nothing is observed, so change reports are declined.
    return false;
  }

  @Override
  public final void F() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      j_2.f(this.spinner, "<this>");
      this.spinner.setOnItemSelectedListener(null);
    }
  }

}
