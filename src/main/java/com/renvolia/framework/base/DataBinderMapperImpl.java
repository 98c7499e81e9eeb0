/*
 * Its dependency list from a holds only the base adapters mapper, and its layout table starts
 * empty. b and c look up the layout id, require a non-null tag on the root view for any id found
 * in layoutIds, and return null.
 */
package com.renvolia.framework.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.d_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c_2 {
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public final List<androidx.databinding.DataBinderMapper> a() {
    List<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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
    }
    return null;
  }

  @Override
  public final ViewDataBinding c(d_2 bindingComponent,
      View[] views, int layoutId) {
    // An empty view array returns null before views[0] is read, which would otherwise throw
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
