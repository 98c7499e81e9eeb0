/*
 * Turns an inflated view, or an array of views, plus a layout resource id into the generated
 * binding object for one of four equalizer and play-bar layouts. The static table first turns the
 * resource id into a local code from 1 to 4. The view's tag must then equal the expected
 * "layout/<name>_0" string before a binding is built. Ids outside the table give null, and the
 * dependency list names four other modules' mappers.
 */
package com.renvolia.framework.mvvvm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import au.com.quavovan.R;

import equalizer.EqualizerHeaderBindingImpl;
import equalizer.EqualizerBarBinding;
import equalizer.SpinnerBindingImpl;
import equalizer.EqualizerRootBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.c_2 {

    /**
     * Codes start at 1 because SparseIntArray returns 0 for a missing key, so 0 means the layout
     * is not one of these.
     */
    private static final int LAYOUT_EQUALIZERBAR = 1;
    private static final int LAYOUT_EQUALIZERBARWRAPPER = 2;
    private static final int LAYOUT_EQUALIZERLAYOUT = 3;
    private static final int LAYOUT_EXPANDABLEPLAYBAR = 4;

    public static final SparseIntArray layoutIds;

    static {
        // The capacity of 4 matches the four entries put below. The field is assigned before
        // filling, so ids and layoutIds are the same array.
        SparseIntArray ids = new SparseIntArray(4);
        layoutIds = ids;
        ids.put(R.layout.equalizer_bar, LAYOUT_EQUALIZERBAR);
        layoutIds.put(R.layout.equalizer_bar_wrapper, LAYOUT_EQUALIZERBARWRAPPER);
        layoutIds.put(R.layout.equalizer_layout, LAYOUT_EQUALIZERLAYOUT);
        layoutIds.put(R.layout.expandable_playbar, LAYOUT_EXPANDABLEPLAYBAR);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 equals the mappers added. Each call builds a new list and new mapper
        // instances.
        List<DataBinderMapper> result = new ArrayList(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.imageutils.DataBinderMapperImpl());
        result.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.equalizer_layout gives 3, which picks the SpinnerBindingImpl branch.
        // An id not put in the static block gives 0, and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // A null tag skips to the RuntimeException at the end. A non-null tag must equal the exact
        // string for its code, or that case throws IllegalArgumentException instead of falling
        // through.
        Object tag = view.getTag();
        if (tag != null) {
            switch (localizedLayoutId) {
                case LAYOUT_EQUALIZERBAR /*1*/:
                    if ("layout/equalizer_bar_0".equals(tag)) {
                        return new EqualizerHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for equalizer_bar is invalid. Received: ", tag));
                case LAYOUT_EQUALIZERBARWRAPPER /*2*/:
                    if ("layout/equalizer_bar_wrapper_0".equals(tag)) {
                        return new EqualizerBarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for equalizer_bar_wrapper is invalid. Received: ", tag));
                case LAYOUT_EQUALIZERLAYOUT /*3*/:
                    if ("layout/equalizer_layout_0".equals(tag)) {
                        return new SpinnerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for equalizer_layout is invalid. Received: ", tag));
                case LAYOUT_EXPANDABLEPLAYBAR /*4*/:
                    if ("layout/expandable_playbar_0".equals(tag)) {
                        // This layout's binding takes a View array, so the single view is wrapped
                        // in a one-element array.
                        return new EqualizerRootBinding(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for expandable_playbar is invalid. Received: ", tag));
            }
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Tested before any lookup, so views[0] is read only when the array has an element.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = views[0].getTag();
        if (tag != null) {
            switch (localizedLayoutId) {
                // Only expandable_playbar is handled for view arrays. Codes 1 to 3 with a non-null
                // tag reach the return null below instead of throwing.
                case LAYOUT_EXPANDABLEPLAYBAR /*4*/:
                    if ("layout/expandable_playbar_0".equals(tag)) {
                        return new EqualizerRootBinding(bindingComponent, views);
                    }
                    throw new IllegalArgumentException(androidx.activity.result.d_2.g("The tag for expandable_playbar is invalid. Received: ", tag));
            }
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
