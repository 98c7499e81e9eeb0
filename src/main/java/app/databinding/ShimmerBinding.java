/*
 * Holds a ShimmerFrameLayout and a title text view for a layout whose view model is typed as
 * StartupPresenter; setViewModel is left to subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.startup.StartupPresenter;

public abstract class ShimmerBinding extends MinifiedViewDataBinding {

    public final AimTextView titleView;
    public final ShimmerFrameLayout shimmerLayout;
    protected StartupPresenter viewModel;
    public StartupPresenter getViewModel() { return viewModel; }
    /**
     * The shimmer layout comes before the title here, the reverse of the field declarations, so
     * callers must match this order.
     */
    public ShimmerBinding(Object _bindingComponent, View _root
            , ShimmerFrameLayout shimmerLayout
            , AimTextView titleView
    ) {
        super(_bindingComponent, _root, 0);
        this.shimmerLayout = shimmerLayout;
        this.titleView = titleView;
    }

    public abstract void setViewModel(StartupPresenter viewModel);
}
