/*
 * Maps one layout resource id to its binding. b looks the id up in layoutIds and, for the
 * lock-screen layout only, checks the root view's tag before building an
 * AndroidAutoLockScreenBinding.
 */
package com.renvolia.framework.androidauto;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.d_2;

import binding.AndroidAutoLockScreenBinding;

/**
 * Data-binding mapper of the Android Auto module: binds its lock-screen layout.
 */
public class DataBinderMapperImpl extends c_2 {
  private static final int LAYOUT_ACTIVITYANDROIDAUTOLOCKSCREEN = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(au.com.quavovan.R.layout.activity_android_auto_lock_screen, LAYOUT_ACTIVITYANDROIDAUTOLOCKSCREEN);
  }

  @Override
  public final ViewDataBinding b(d_2 bindingComponent, View view, int layoutId) {
    // An id that was never put reads back as 0, the SparseIntArray default, so any other layout
    // gives null.
    if (layoutIds.get(layoutId) != LAYOUT_ACTIVITYANDROIDAUTOLOCKSCREEN) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The tag must match this exact string; any other non-null tag is rejected below rather than
    // bound.
    if ("layout/activity_android_auto_lock_screen_0".equals(tag)) {
      return new AndroidAutoLockScreenBinding((DataBindingComponent) bindingComponent, view);
    }
    throw new IllegalArgumentException("The tag for activity_android_auto_lock_screen is invalid. Received: " + tag);
  }
}
