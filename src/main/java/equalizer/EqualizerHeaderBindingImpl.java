/*
 * Shows two strings in an equalizer header. setVerticalLabelText and setDbLabel each store a value
 * and set their own bit in mDirtyFlags. F takes and clears the bits under the lock and writes only
 * the texts whose bits are set. The seek bar is found through the id table and gets no bound
 * values.
 */
package equalizer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.adapters.BindingAdapters;

import au.com.quavovan.R;

import com.lukelorusso.verticalseekbar.VerticalSeekBar;
import com.renvolia.framework.mvvvm.view.AIMVerticalTextView;
import com.renvolia.framework.mvvvm.view.AimTextView;

public final class EqualizerHeaderBindingImpl extends EqualizerHeaderBinding {


  public long mDirtyFlags = -1;


  /**
   * Only the seek bar needs an id lookup; it sits at index 3, with the container at 0, the label
   * at 1 and the value view at 2.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.seekBar, 3);
  }


  public EqualizerHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, M(bindingComponent, root, 4, null, sViewsWithIds));
  }

  // the views are mapped once, before the base constructor runs
  private EqualizerHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (LinearLayout) bindings[0],
        (VerticalSeekBar) bindings[3],
        (AimTextView) bindings[2],
        (AIMVerticalTextView) bindings[1]);
    this.containerLayout.setTag(null);
    this.valueView.setTag(null);
    this.verticalLabelView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    K();
  }


  @Override
  public final void K() {
    synchronized (this) {
      // 0x4 lies in both masks in F (0x6 and 0x5), so the first pass writes both texts even if
      // neither setter was called.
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
  public final void setVerticalLabelText(String VerticalLabelText) {
    this.mVerticalLabelText = VerticalLabelText;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    o(1);
    Q();
  }
  @Override
  public final void setDbLabel(String ValueText) {
    this.mValueText = ValueText;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    o(5);
    Q();
  }

  @Override
  public final void F() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String verticalLabelText = mVerticalLabelText;
    java.lang.String valueText = mValueText;
    // With only setVerticalLabelText called the flags are 0x1; 0x1 & 0x6 is zero, so valueView is
    // skipped, while 0x1 & 0x5 is nonzero and the label is updated.
    if ((dirtyFlags & 0x6L) != 0) {

      BindingAdapters.setText(this.valueView, valueText);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      BindingAdapters.setText(this.verticalLabelView, verticalLabelText);
    }
  }
}
