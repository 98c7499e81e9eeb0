/*
 * Provides a data-binding mapper for the resource module with an empty layout table. Both
 * getDataBinder overloads therefore return null, and collectDependencies lists three other
 * mappers.
 */
package com.renvolia.framework.resource;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.c_2 {

    /**
     * No layouts are registered, so get returns 0 for all ids.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray ids = new SparseIntArray(0);
        layoutIds = ids;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added. Each call builds a fresh list.
        List<DataBinderMapper> result = new ArrayList(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With the table empty the first test is always true, so null is returned and getTag is
        // not reached.
        if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checking views.length first keeps views[0] from being read on an empty array.
        if (views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
