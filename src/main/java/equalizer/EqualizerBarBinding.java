/*
 * Binds a single equalizer bar view with no model variable. K requests a full pass; F then clears
 * the flags and, for each mask its bits match, resets the frequency band or attaches an
 * EqualizerBarUpdater built on the same bar as its seek-bar listener.
 */
package equalizer;

import android.view.View;

import au.com.quavovan.R;

import app.kotlin.j_2;

import com.renvolia.framework.mvvvm.view.AIMEqualizerBar;

import ui.widget.EqualizerBarUpdater;

public final class EqualizerBarBinding extends EqualizerBaseBinding {


  public long mDirtyFlags = -1;


  public final AIMEqualizerBar equalizerBar;


  public EqualizerBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, M(bindingComponent, root, 1, null, null));
  }

  // the views are mapped once, before the base constructor runs
  private EqualizerBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(root, bindingComponent);
    this.equalizerBar = (AIMEqualizerBar) bindings[0];
    this.equalizerBar.setTag(null);
    root.setTag(R.id.dataBinding, this);
    K();
  }


  @Override
  public final void K() {
    synchronized (this) {
      // 0x20 falls inside all three masks in F (0x28, 0x30 and 0x27), so the first pass runs every
      // block.
      mDirtyFlags = 0x20;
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
    // No observable fields are tracked, so change reports are always declined.
    return false;
  }

  @Override
  public final void F() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x28L) != 0) {

      j_2.f(this.equalizerBar, "<this>");
      this.equalizerBar.setFrequencyBand(null);
    }
    if ((dirtyFlags & 0x30L) != 0) {

      j_2.f(this.equalizerBar, "<this>");
      // A new updater is created on each pass whose flags match 0x30.
      this.equalizerBar.setOnSeekBarChangeListener(new EqualizerBarUpdater(this.equalizerBar));
    }
    if ((dirtyFlags & 0x27L) != 0) {

      j_2.f(this.equalizerBar, "<this>");
    }
  }
}
