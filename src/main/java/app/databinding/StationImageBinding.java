/*
 * Binds a station tile made of an image, a container and a title, with no view model. The
 * constructor maps five view slots, hands three of them to ImageTitleBinding, clears their tags,
 * registers itself on the root and invalidates. executeBindings then writes fixed values whenever
 * the snapshot holds bit 0x2, clearing the title text and the container's content description.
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

public final class StationImageBinding extends ImageTitleBinding {
  // views that have an id but no binding expressions
  public static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(au.com.quavovan.R.id.lytImage, 3);
    // lytImage and btnFavouriteStation have ids but no expressions, so they take slots 3 and 4 and
    // are not passed to the parent.
    viewIdMap.put(au.com.quavovan.R.id.btnFavouriteStation, 4);
  }


  public long dirtyFlags = -1;

  public StationImageBinding(DataBindingComponent dataBindingComponent, View root) {
    this(dataBindingComponent, root,
        ViewDataBinding.mapBindings(dataBindingComponent, root, 5, null, viewIdMap));
  }

  private StationImageBinding(DataBindingComponent dataBindingComponent, View root,
      Object[] bindings) {
    super(dataBindingComponent, root, (ImageView) bindings[1], (RelativeLayout) bindings[0],
        (AimTextView) bindings[2]);
    this.imageView.setTag(null);
    this.container.setTag(null);
    this.titleView.setTag(null);
    root.setTag(au.com.quavovan.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 0x2 is the only bit this class ever sets, and since O always returns false, only
      // invalidateAll schedules a pass.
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
      // Clearing the shared flags inside the lock means an invalidation during the pass leaves 0x2
      // set for the next one.
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        com.google.android.gms.internal.measurement.w1_2.a0(this.imageView);
        BindingAdapters.setText(this.titleView, (java.lang.String)null);
        // setContentDescription exists only from API level 4, so the build SDK is checked before
        // calling it.
        if (ViewDataBinding.getBuildSdkInt() >= 4) {
            this.container.setContentDescription(null);
        }
    }
  }
}
