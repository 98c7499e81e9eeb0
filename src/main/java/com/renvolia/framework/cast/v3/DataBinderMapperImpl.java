/*
 * Declares which mappers the module relies on and answers binding lookups with an empty layout
 * table. a returns a new list of three mappers on each call. b and c translate the layout id
 * through layoutIds, where a missing key yields 0, so with no entries added they skip the tag
 * check and return null.
 */
package com.renvolia.framework.cast.v3;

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
    // Capacity 3 matches the three entries added below; adding a dependency only needs one more
    // add call, since ArrayList grows past its initial capacity.
    List<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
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
    }
    return null;
  }

  @Override
  public final ViewDataBinding c(d_2 bindingComponent,
      View[] views, int layoutId) {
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
