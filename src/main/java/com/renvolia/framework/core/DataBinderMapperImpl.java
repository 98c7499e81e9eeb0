/*
 * Lists five dependent mappers, among them the feed and lifecycle ones, and resolves no layouts of
 * its own. b and c share one pattern: map the layout id through layoutIds, insist that the first
 * root view has a non-null tag when the id is known, then return null. With the table empty, get
 * returns 0 and the tag check is skipped.
 */
package com.renvolia.framework.core;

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
    // The order of the add calls sets the order of the returned list, with the base adapters
    // mapper first.
    List<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.feed.DataBinderMapperImpl());
    result.add(new com.renvolia.framework.lifecycle.DataBinderMapperImpl());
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
