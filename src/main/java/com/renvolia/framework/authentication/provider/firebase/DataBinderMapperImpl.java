/*
 * Resolves the confirm-password dialog layout to ConfirmPasswordDialogBinding and lists the four
 * mappers this module depends on. The static block fills layoutIds before any lookup. b turns a
 * layout resource id into the local constant, checks the root view's tag against the expected
 * string and builds the binding on a match. c, given an array of root views, only checks that the
 * first one is tagged and returns null.
 */
package com.renvolia.framework.authentication.provider.firebase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.d_2;

import java.util.ArrayList;
import java.util.List;

import authbinding.ConfirmPasswordDialogBinding;

public class DataBinderMapperImpl extends c_2 {
  /**
   * Local constants start at 1 so that the 0 which SparseIntArray returns for unknown ids never
   * matches a case.
   */
  private static final int LAYOUT_CONFIRMPASSWORDDIALOG = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(au.com.quavovan.R.layout.confirm_password_dialog, LAYOUT_CONFIRMPASSWORDDIALOG);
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
      switch(localizedLayoutId) {
        case  LAYOUT_CONFIRMPASSWORDDIALOG: {
          // An exact string match is required; any other tag, for example one with a different
          // suffix, reaches the IllegalArgumentException below.
          if("layout/confirm_password_dialog_0".equals(tag)) {
            return new ConfirmPasswordDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for confirm_password_dialog is invalid. Received: " + tag);
        }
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
