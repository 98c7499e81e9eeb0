/*
 * Declares a data-binding mapper with an empty layout table that binds nothing itself. It only
 * names three dependency mappers, which the exo common mapper in turn lists among its own.
 */
package com.renvolia.framework.player.exo.adsloader.ima;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.c_2 {

    /**
     * No entries, so every get gives the default 0.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray ids = new SparseIntArray(0);
        layoutIds = ids;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 fits the three mappers added. A new list is built per call.
        List<DataBinderMapper> result = new ArrayList(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any layout id maps to 0 here, so this returns null without reading the tag.
        if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Short-circuit order keeps views[0] from being read when the array is empty.
        if (views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
