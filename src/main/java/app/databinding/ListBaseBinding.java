/*
 * Abstract base for bindings that show a RecyclerView driven by a SearchViewModelB, which
 * subclasses store in mListViewModel through setListViewModel. The leading 1 passed up matches the
 * single local field id, 0, that SearchResultsBinding dispatches in O().
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import search.SearchViewModelB;

public abstract class ListBaseBinding extends MinifiedViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    protected SearchViewModelB mListViewModel;
    public SearchViewModelB getListViewModel() { return mListViewModel; }

    public ListBaseBinding(Object obj, View view, RecyclerView recyclerView2) {
        super(1, view, obj);
        this.recyclerView = recyclerView2;
    }

    public abstract void setListViewModel(@Nullable SearchViewModelB searchViewModelB);
}
