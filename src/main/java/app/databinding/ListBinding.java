/*
 * Abstract base for a list screen bound to a SearchViewModel; it keeps the RecyclerView supplied
 * by a subclass such as FavouritesBinding, and leaves setViewModel to that subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import search.SearchViewModel;

public abstract class ListBinding extends MinifiedViewDataBinding {

    // variables

    protected SearchViewModel viewModel;
    public SearchViewModel getViewModel() { return viewModel; }

    // views

    public final RecyclerView recyclerView;

    public ListBinding(Object bindingComponent, View root, RecyclerView lst) {
        super(1, root, bindingComponent);

        recyclerView = lst;
    }

    public abstract void setViewModel(@Nullable SearchViewModel viewModel2);
}
