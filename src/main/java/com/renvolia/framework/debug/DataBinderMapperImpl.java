/*
 * Maps three layouts from this module to binding classes and lists the four mappers it depends on.
 * The static block registers each layout resource id under a constant from 1 to 3. b reads the
 * constant back, checks that the root view is tagged with the expected layout string and
 * constructs the matching binding, casting bindingComponent to DataBindingComponent. c, given an
 * array of root views, only checks the tag on the first view and returns null.
 */
package com.renvolia.framework.debug;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.d_2;

import binding.ToolbarFragmentBinding;
import binding.ToggleRowBinding;
import binding.EditTextBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c_2 {
  private static final int LAYOUT_FRAGMENTDEBUGDIALOG = 1;

  private static final int LAYOUT_FRAGMENTDEBUGHOME = 2;

  private static final int LAYOUT_FRAGMENTDIALOGLOGIN = 3;

  /**
   * Initial capacity 3 matches the three entries put in the static block; a new layout needs both
   * a put there and a case in b.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(au.com.quavovan.R.layout.fragment_debug_dialog, LAYOUT_FRAGMENTDEBUGDIALOG);
    layoutIds.put(au.com.quavovan.R.layout.fragment_debug_home, LAYOUT_FRAGMENTDEBUGHOME);
    layoutIds.put(au.com.quavovan.R.layout.fragment_dialog_login, LAYOUT_FRAGMENTDIALOGLOGIN);
  }
  @Override
  public final List<androidx.databinding.DataBinderMapper> a() {
    List<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.mvvvm.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding b(d_2 bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, fragment_debug_home's resource id maps to 2, so only the second case runs,
      // and it accepts only the tag layout/fragment_debug_home_0.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDEBUGDIALOG: {
          if("layout/fragment_debug_dialog_0".equals(tag)) {
            return new ToolbarFragmentBinding((androidx.databinding.DataBindingComponent) bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGHOME: {
          if("layout/fragment_debug_home_0".equals(tag)) {
            return new ToggleRowBinding((androidx.databinding.DataBindingComponent) bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGLOGIN: {
          if("layout/fragment_dialog_login_0".equals(tag)) {
            return new EditTextBinding((androidx.databinding.DataBindingComponent) bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_login is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutIds has no entry for the id, since get then returns 0 and the switch is
    // never entered.
    return null;
  }

  @Override
  public final ViewDataBinding c(d_2 bindingComponent,
      View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unlike b, no constant is switched on here, so even the three registered layouts yield null
    // once the first view's tag is present.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
