/*
 * Provides a data-binding mapper with an empty layout table, so it binds no layout itself. What it
 * adds is a list of six other modules' mappers, the common player module among them. Both
 * getDataBinder overloads return null for any layout id.
 */
package com.renvolia.framework.player;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.c_2 {

    /**
     * Empty table: get returns 0 for every key, which the methods below read as a layout not
     * handled here.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray ids = new SparseIntArray(0);
        layoutIds = ids;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 6 equals the mappers added. A fresh list and fresh instances are built
        // on each call.
        List<DataBinderMapper> result = new ArrayList(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.gson.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.player.common.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.widgets.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // views.length is tested first, so an empty array returns null without indexing. Otherwise
        // the empty table makes the second test true.
        if (views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
