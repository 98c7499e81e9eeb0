/*
 * Binds the image-row layout onto the four views declared by RadioItemBinding, with no view model
 * behind it. mapBindings collects the views, the private constructor hands them to the parent and
 * registers the binding on the root, and executeBindings writes fixed values on each pass. The
 * only bit ever set is 0x2, so every pass clears the title text and the footer's content
 * description.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;

public final class ImageRowItemBinding extends RadioItemBinding {
  // views that have an id but no binding expressions
  public static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    // lytImage has an id but no expressions, so this entry tells mapBindings to put it at index 3
    // of the four-slot array; the constructor casts that slot to the container.
    viewIdMap.put(au.com.quavovan.R.id.lytImage, 3);
  }


  public long dirtyFlags = -1;

  public ImageRowItemBinding(DataBindingComponent dataBindingComponent, View root) {
    this(dataBindingComponent, root,
        ViewDataBinding.mapBindings(dataBindingComponent, root, 4, null, viewIdMap));
  }

  private ImageRowItemBinding(DataBindingComponent dataBindingComponent, View root,
      Object[] bindings) {
    super(dataBindingComponent, root, (ImageView) bindings[1], (RelativeLayout) bindings[3],
        (RelativeLayout) bindings[0], (AimTextView) bindings[2]);
    ((ImageView) this.radioButton).setTag(null);
    // The tags are cleared once mapBindings has used them to find the views, so the views no
    // longer carry binding tags.
    this.footer.setTag(null);
    this.titleView.setTag(null);
    root.setTag(au.com.quavovan.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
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
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        com.google.android.gms.internal.measurement.w1_2.a0((ImageView) this.radioButton);
        BindingAdapters.setText(this.titleView, (java.lang.String)null);
        if (ViewDataBinding.getBuildSdkInt() >= 4) {
            this.footer.setContentDescription(null);
        }
    }
  }
}
