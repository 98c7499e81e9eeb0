/*
 * Binds the favourites screen: a RecyclerView handed to ListBinding, plus an included "no
 * favourites" layout held as a FlagBinding. Dirty bits record what changed: 0x1 for the view
 * model's noResults LiveData, 0x2 for a new view model and 0x4 for a full invalidation.
 * executeBindings takes these bits under the lock, re-reads noResults and pushes a boolean into
 * the included binding. The included binding is invalidated, checked for pending work and given
 * the lifecycle owner alongside this one, so both refresh together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;

import search.SearchViewModel;

/**
 * Favourites list with an included "no favourites" layout.
 */
public final class FavouritesBinding extends ListBinding {

    /**
     * Slot 0, the root, includes layout_no_favourites as binding slot 1. With recFavourites at
     * slot 2, this gives the 3 slots that mapBindings is asked for.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray VIEW_IDS;

    static {

        sIncludes.setIncludes(0, new String[] {"layout_no_favourites"}, new int[] {1}, new int[] {R.layout.layout_no_favourites});
        VIEW_IDS = new SparseIntArray();

        VIEW_IDS.put(R.id.recFavourites, 2);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
     */
    public long dirtyFlags = -1L;

    // views

    public final FlagBinding mcontainedBinding1;

    public FavouritesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, VIEW_IDS));
    }

    private FavouritesBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (RecyclerView) bindings[2]);

        mcontainedBinding1 = (FlagBinding) bindings[1];
        setContainedBinding(mcontainedBinding1);

        // Data Bindings

        ((FrameLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            // Assigns rather than ORs, because 0x4 already lies inside the 0x7 mask that
            // executeBindings tests, so earlier bits are not needed.
            dirtyFlags = 0x4L;
        }

        mcontainedBinding1.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included layout also counts, even when this binding's own bits are
        // clear.
        if (mcontainedBinding1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {

        // Local field 0 is the noResults LiveData registered in executeBindings; any other id
        // returns false.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelNoResults((androidx.lifecycle.MutableLiveData) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Callback method for [noResults] property
     */
    private boolean onChangeViewModelNoResults(androidx.lifecycle.MutableLiveData object, int fieldId) {

        boolean changed = false;
        // Only field id 0 marks the binding dirty; other ids leave the flags unchanged and return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;
            // Copying and clearing under the lock lets a change that lands during this pass set
            // fresh bits for the next one.
            this.dirtyFlags = 0L;
        }
        //
        SearchViewModel vm = viewModel;
        long noResultsDirty = dirtyFlags & 0x7L;
        boolean filter = false;

        if (noResultsDirty != 0L) {

            androidx.lifecycle.MutableLiveData noResults = (vm != null ? vm.noResults : null);
            updateLiveDataRegistration(0, noResults);
            // The cast assumes noResults holds an Integer. Example: a value of 2 sets filter to
            // true, so the included layout gets setFlag(true); a value of 0 or 1 gives false.
            if (safeUnbox(noResults != null ? (Integer) noResults.getValue() : null) == 2) {
                filter = true;
            }
        }
        if (noResultsDirty != 0L) {

            mcontainedBinding1.setFlag(filter);
        }

        // Runs the included binding's pending work now, after setFlag, so it shows the new flag in
        // this same pass.
        executeBindingsOn(mcontainedBinding1);
    }

    @Override
    public final void T(androidx.lifecycle.LifecycleOwner lifecycleOwner) {

        super.T(lifecycleOwner);
        // Passes the lifecycle owner to the included binding as well as to the base.
        mcontainedBinding1.T(lifecycleOwner);
    }

    @Override
    public final void setViewModel(SearchViewModel viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 falls inside the 0x7 mask, so the next executeBindings re-reads noResults from
            // the new view model and registers that LiveData under local field 0.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
}
