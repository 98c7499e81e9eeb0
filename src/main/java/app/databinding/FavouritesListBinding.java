/*
 * Binds a favourites list screen to a search view model's noResults LiveData; the screen is a root
 * FrameLayout, a RecyclerView and two included empty-state layouts. setViewModel, a noResults
 * change and invalidateAll each set a bit in dirtyFlags and request a rebind. executeBindings
 * swaps those bits out under the lock and reads noResults once. From that value it sets the list's
 * visibility, the no-favourites flag and the model handed to the no-search-results include. Both
 * included bindings share this binding's invalidation, pending state and lifecycle owner.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import search.SearchViewModel;
import app.list.ListViewModel;

public final class FavouritesListBinding
        extends RecyclerBinding {

    /**
     * Declares that root slot 0 holds two included layouts, placed in binding slots 2 and 3; the
     * size 4 matches the slot count passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Bit 0x1 means noResults changed, 0x2 a new view model and 0x4 a full invalidation; higher
     * bits exist only in the local copy inside executeBindings. The constructor's invalidateAll
     * replaces the starting -1 with 0x4.
     */
    public long dirtyFlags = -1L;
    public final SectionBindingBase noSearchResults;
    public final FlagBinding noFavourites;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0,
                new String[]{"layout_no_search_results", "layout_no_favourites"},
                new int[]{2, 3},
                new int[] {au.com.quavovan.R.layout.layout_no_search_results,
                        au.com.quavovan.R.layout.layout_no_favourites});
    }

    public FavouritesListBinding(DataBindingComponent bindingComponent,
                                 View view) {
        // mapBindings fills four slots: 0 is the root FrameLayout, 1 the RecyclerView, and 2 and 3
        // the included bindings.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, INCLUDES, null));
    }

    private FavouritesListBinding(DataBindingComponent bindingComponent,
                                  View view,
                                  Object[] bindings) {
        super(bindingComponent, view, (RecyclerView) bindings[1]);


        // initialize components
        ((FrameLayout) bindings[0]).setTag(null);
        this.noSearchResults = (SectionBindingBase) bindings[2];
        if (this.noSearchResults != null)
            setContainedBinding(this.noSearchResults);
        this.noFavourites = (FlagBinding) bindings[3];
        if (this.noFavourites != null)
            setContainedBinding(this.noFavourites);
        this.recyclerView.setTag(null);


        // set root
        view.setTag(au.com.quavovan.R.id.dataBinding,
                this);


        // invalidate
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


        // The stored model must be a SearchViewModel for this cast to succeed, even though
        // setViewModel accepts any ListViewModel, because noResults is read from it.
        final SearchViewModel viewModel = (SearchViewModel) this.viewModel;


        SearchViewModel viewModelNoResults = null;
        int viewModelNoResultsGetValue = 0;
        boolean viewModelNoResultsGetValueEmpty = false;
        boolean viewModelNoResultsGetValueLoadingOrEmpty = false;
        boolean viewModelNoResultsGetValueFinished = false;
        boolean viewModelNoResultsShowList = true;
        int viewModelNoResultsGetValueLoadingOrEmptyViewGone = 0;


        // Any of the three bits re-reads noResults; the include's model is chosen only on 0x2 or
        // 0x4, since a noResults change alone leaves the model the same.
        if ((dirtyFlags & 0x7L) != 0) {
            if( (dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    viewModelNoResults = viewModel;
                }
            }

            // read viewModel.noResults
            final MutableLiveData noResultsGetValue = (viewModel != null) ? viewModel.noResults : null;
            // Registers noResults under local field id 0, the id that O routes to
            // onFieldChangeNoResults.
            updateLiveDataRegistration(0, noResultsGetValue);
            // read viewModel.noResults.getValue()
            viewModelNoResultsGetValue = safeUnbox(( noResultsGetValue != null ) ?
                            (Integer) noResultsGetValue.getValue() :
                            null);


            // read viewModel.noResults.getValue() == 2
            viewModelNoResultsGetValueEmpty = ((viewModelNoResultsGetValue == 2));


            // read viewModel.noResults.getValue() == 0
            viewModelNoResultsGetValueLoadingOrEmpty = ((viewModelNoResultsGetValue == 0));
            // 0x8 marks any value other than 0 and gates the value-3 test below.
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelNoResultsGetValueLoadingOrEmpty) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // read viewModel.noResults.getValue() == 3
            viewModelNoResultsGetValueFinished = ((viewModelNoResultsGetValue == 3));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // the list shows while the value is 0 or 3
            if (!viewModelNoResultsGetValueLoadingOrEmpty) {
                // Worked values: for 1 or 2 the value-3 test is false and the list is GONE; for 0
                // this branch is skipped and the true default keeps it VISIBLE.
                viewModelNoResultsShowList = viewModelNoResultsGetValueFinished;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelNoResultsShowList) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            viewModelNoResultsGetValueLoadingOrEmptyViewGone = ((viewModelNoResultsShowList) ? (View.VISIBLE) : (View.GONE));
        }


        if ((dirtyFlags & 0x6L) != 0) {

            this.noSearchResults.setViewModel((viewModelNoResults));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Value 2 is the only case that sets the no-favourites flag, and at that value the
            // list is also GONE.
            this.noFavourites.setFlag((viewModelNoResultsGetValueEmpty));
            this.recyclerView.setVisibility(viewModelNoResultsGetValueLoadingOrEmptyViewGone);
        }


        // execute containedBindings
        this.noSearchResults.G();
        this.noFavourites.G();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has unapplied bits or either include reports pending work of
            // its own.
            if (this.dirtyFlags != 0)
                return true;
        }
        if (this.noSearchResults.hasPendingBindings())
            return true;
        if (this.noFavourites.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 0x4 lies in both the 0x7 and 0x6 masks, so a full
            // invalidation re-runs every section anyway.
            this.dirtyFlags = 0x4L;
        }
        this.noSearchResults.invalidateAll();
        this.noFavourites.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean O(final int
                                   id,
                           final int
                                   id_,
                           final Object
                                   variableObject) {
        // Only local field id 0, the noResults LiveData, is handled; any other id reports no
        // change.
        switch (id) {
            case 0:
                return onFieldChangeNoResults((MutableLiveData) variableObject,
                        id_);
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.noSearchResults.setLifecycleOwner(lifecycleOwner);
        this.noFavourites.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(ListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps bits that are already waiting, such as a pending noResults change, until
            // executeBindings takes them.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }



    private boolean onFieldChangeNoResults(MutableLiveData noResults,
                                           int id) {
        switch (id) {
            // Only change id 0 marks noResults dirty; other ids return false and leave dirtyFlags
            // untouched.
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
