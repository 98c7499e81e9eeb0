/*
 * Binds a layout holding a toolbar and a fragment container, with nothing to update. The id table
 * maps both views to binding slots, K requests a pass, and F only clears the flags.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import au.com.quavovan.R;

public final class ToolbarFragmentBinding extends ToolbarBinding {


  public long mDirtyFlags = -1;


  /**
   * Maps view ids to indexes in the bindings array: the toolbar to 1 and the fragment container to
   * 2, with index 0 being the root layout cast in the constructor.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.fragment_content, 2);
  }


  public ToolbarFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, M(bindingComponent, root, 3, null, sViewsWithIds));
  }

  // the views are mapped once, before the base constructor runs
  private ToolbarFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (Toolbar) bindings[1]);
    FrameLayout fragmentContent = (FrameLayout) bindings[2];
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    K();
  }


  @Override
  public final void K() {
    synchronized (this) {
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
    // Nothing is observed here, so every change report is declined.
    return false;
  }

  @Override
  public final void onBind() {
  }

  @Override
  public final void F() {
    // Clearing to zero is the whole pass, after which J reports nothing pending.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
