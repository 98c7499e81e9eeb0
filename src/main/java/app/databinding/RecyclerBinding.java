/*
 * Holds the RecyclerView and ListViewModel of a list binding. Subclasses supply setViewModel, and
 * getViewModel returns whatever was last stored in the protected field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.list.ListViewModel;

public abstract class RecyclerBinding extends MinifiedViewDataBinding {

    public final RecyclerView recyclerView;
    protected ListViewModel viewModel;
    public ListViewModel getViewModel() { return viewModel; }

    public RecyclerBinding(Object _bindingComponent, View _root
            , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ListViewModel viewModel);
}
