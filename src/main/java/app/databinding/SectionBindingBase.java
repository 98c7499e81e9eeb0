/*
 * Holds the container layout, the title text view and the SearchViewModel that SectionBinding
 * binds. The 4 given to the superclass matches the four local field ids that SectionBinding.O
 * handles.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import search.SearchViewModel;

public abstract class SectionBindingBase extends MinifiedViewDataBinding {
    public final LinearLayout container;
    public final TextView titleText;
    protected SearchViewModel viewModel;
    public SearchViewModel getViewModel() { return viewModel; }

    public SectionBindingBase(Object obj, View view, LinearLayout linearLayout, TextView textView) {
        super(4, view, obj);
        this.container = linearLayout;
        this.titleText = textView;
    }

    public abstract void setViewModel(SearchViewModel vm);
}
