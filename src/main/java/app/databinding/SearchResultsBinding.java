/*
 * Binds a search-results screen: a FrameLayout root with a RecyclerView and an included no-results
 * layout whose binding is a SectionBindingBase. The list model's noResults LiveData drives
 * visibility. A value of 0 shows the RecyclerView, and any other value hides it with GONE. Flag
 * bit 1 marks a noResults change (set in O()), bit 2 a new list model (set in setListViewModel),
 * and bit 4 a full refresh (set in K()). F() combines these bits and forwards both the model and
 * the lifecycle owner to the included binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import search.SearchViewModelB;

public final class SearchResultsBinding extends ListBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public long mDirtyFlags = -1L;

    @NonNull
    public final SectionBindingBase noResultsBinding;

    static {
        // Three binding slots: slot 0 is the root that contains the include, slot 1 the
        // RecyclerView, and slot 2 the included layout's binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);

        // Declares that the root (slot 0) includes layout_no_search_results, whose binding is
        // placed in slot 2.
        sIncludes.setIncludes(0, new String[]{"layout_no_search_results"}, new int[]{2}, new int[]{au.com.quavovan.R.layout.layout_no_search_results});
    }

    public SearchResultsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, null));
    }

    private SearchResultsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (RecyclerView) bindings[1]);

        ((FrameLayout) bindings[0]).setTag(null);
        // The include is read from slot 2 as a SectionBindingBase, which is why it is checked
        // against null before being registered.
        this.noResultsBinding = (SectionBindingBase) bindings[2];
        if (this.noResultsBinding != null) {
            // Registers the included binding as a child of this binding.
            setContainedBinding(this.noResultsBinding);
        }

        this.recyclerView.setTag(null);

        view.setTag(au.com.quavovan.R.id.dataBinding, this);
        K();
    }

    @Override
    public final void F() {
        final int visible;

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SearchViewModelB listViewModel = this.mListViewModel;
        SearchViewModelB noResultsViewModel = null;

        // Mask 7 covers every input bit (1 noResults, 2 model, 4 refresh), so the LiveData is
        // re-read on any kind of change.
        if ((dirtyFlags & 7) != 0) {
            if ((dirtyFlags & 6) != 0) { // List View model changed too, not just the LiveData.
                // Only a model change or a full refresh forwards the model to the included
                // binding; a bare noResults change, with flags equal to 1, leaves the child as it
                // is.
                noResultsViewModel = listViewModel;
            }
            MutableLiveData<Integer> noResults = null;
            if (listViewModel != null) {
                noResults = listViewModel.noResults;
            }
            // Passes the current LiveData, which may be null, under local field id 0, the id that
            // O() routes to aNoResults.
            V(0, noResults);

            // safeUnbox turns a null LiveData or a null value into 0. For example, a null model
            // gives 0, which takes the VISIBLE branch below, so the list is shown.
            int noResultsValue = ViewDataBinding.safeUnbox(noResults != null ? (Integer) noResults.getValue() : null);
            boolean noResultsAsBoolean = noResultsValue == 0;
            if ((dirtyFlags & 7) != 0) {
                if (noResultsAsBoolean) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            if (noResultsAsBoolean) {
                visible = View.VISIBLE;
            } else {
                visible = View.GONE;
            }
        } else {
            // This value equals View.VISIBLE, but it is never applied: the setVisibility call
            // below needs the same mask 7 that skipped this branch.
            visible = 0;
        }

        if ((dirtyFlags & 6) != 0) {
            this.noResultsBinding.setViewModel(noResultsViewModel);
        }

        if ((dirtyFlags & 7) != 0) {
            this.recyclerView.setVisibility(visible);
        }
        this.noResultsBinding.G();
    }

    @Override
    public final void K() {
        synchronized (this) {
            // Sets 4, the full-refresh bit, which is enough for the mask 7 test in F() to re-read
            // noResults and forward the model.
            this.mDirtyFlags = 4L;
        }
        // Also refreshes the included binding, so the parent and the child become dirty together.
        this.noResultsBinding.K();
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so a dirty child keeps this binding
        // reporting pending work.
        if (this.noResultsBinding.J()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0:
                // Local field id 0 is the noResults LiveData, the only one registered in F().
                return aNoResults((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean aNoResults(MutableLiveData<Integer> LiveData, int fieldId) {
        // Only fieldId 0 is treated as a change; any other id is declined without setting a flag.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public final void T(androidx.lifecycle.LifecycleOwner owner) {
        super.T(owner);
        // Forwards the same lifecycle owner to the included binding, so both bindings share it.
        this.noResultsBinding.T(owner);
    }

    @Override
    public final void setListViewModel(SearchViewModelB model) {
        this.mListViewModel = model;
        synchronized (this) {
            // Bit 2 makes F() also pass the new model to the included binding, on top of
            // re-reading noResults.
            this.mDirtyFlags |= 2L;
        }
        o(20);
        Q();
    }
}
