package binding;

import android.view.View;

import au.com.quavovan.R;

/**
 * Binding of the Android Auto lock screen. The layout binds no expression, so only its root is
 * kept.
 */
public final class AndroidAutoLockScreenBinding extends app.databinding.MinifiedViewDataBinding {

  // -1 sets every bit, so the binding counts as dirty until the constructor's K() replaces it.
  public long mDirtyFlags = -1;

  public AndroidAutoLockScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, M(bindingComponent, root, 1, null, null));
  }

  private AndroidAutoLockScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(0, root, bindingComponent);
    ((View) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    K();
  }

  @Override
  public final void K() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    Q();
  }

  @Override
  public final boolean J() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final void F() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
