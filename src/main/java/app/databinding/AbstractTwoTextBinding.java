/*
 * Base binding that pairs a title and a subtitle AimTextView with a DataSizeFormatter model.
 * DataUsageBinding supplies setViewModel and fills the two views from the formatter's name and
 * size LiveData.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.elderix.DataSizeFormatter;

import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class AbstractTwoTextBinding extends MinifiedViewDataBinding {
    public final AimTextView subtitleView;
    public final AimTextView titleView;
    protected DataSizeFormatter viewModel;
    public DataSizeFormatter getViewModel() { return viewModel; }

    /**
     * The first text view becomes the title and the second the subtitle.
     */
    public AbstractTwoTextBinding(Object obj, View view, AimTextView aimTextView, AimTextView aimTextView2) {
        super(2, view, obj);
        this.titleView = aimTextView;
        this.subtitleView = aimTextView2;
    }

    public abstract void setViewModel(DataSizeFormatter dataSizeFormatter);
}
