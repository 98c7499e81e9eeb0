package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lists.ListViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public ListViewModel mViewModel;

    public RecyclerBinding(Object _bindingComponent, View _root
            , RecyclerView recyclerView
    ) {
        // Reserves one observed LiveData slot for the subclass.
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ListViewModel viewModel);
}
