/*
 * Binds a splash layout to a StartupPresenter, showing the presenter's pendingRoute string in the
 * title text view beside a shimmer container. Setting the presenter (bit 0x1) or invalidating (bit
 * 0x2) requests a rebind. executeBindings then copies pendingRoute into the title through
 * BindingAdapters.setText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;
import app.startup.StartupPresenter;

public final class SplashBinding
        extends ShimmerBinding {


    /**
     * Five layout ids go to binding slots 2 to 6; slots 0 and 1 are the root RelativeLayout and
     * the title view.
     */
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(au.com.quavovan.R.id.lytMain, 2);
        sViewsWithIds.put(au.com.quavovan.R.id.flipperList, 3);
        sViewsWithIds.put(au.com.quavovan.R.id.imgLogo, 4);
        sViewsWithIds.put(au.com.quavovan.R.id.shimmerViewContainer, 5);
        sViewsWithIds.put(au.com.quavovan.R.id.txtRadioAppShimmer, 6);
    }

    public SplashBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private SplashBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 5 becomes the shimmer container and slot 1 the title view, both handed to
        // ShimmerBinding.
        super(bindingComponent, view, (ShimmerFrameLayout) bindings[5], (AimTextView) bindings[1]);


        // initialize components
        ((RelativeLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);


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


        final StartupPresenter viewModel = this.viewModel;


        String viewModelPendingRouteValue = null;


        // pendingRoute is read as a plain field and is not observed, so a later change reaches the
        // screen only after setViewModel or invalidateAll; with no presenter the title receives
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.pendingRoute
                viewModelPendingRouteValue = viewModel.pendingRoute;
            }
        }


        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.setText(this.titleView,
                    (viewModelPendingRouteValue));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean O(final int
                                   id,
                           final int
                                   id_,
                           final Object
                                   variableObject) {
        // No LiveData is registered, so no field change is ever claimed.
        return false;
    }

    @Override
    public final void setViewModel(StartupPresenter viewModel) {
        // Storing the presenter before setting 0x1 makes the next executeBindings read
        // pendingRoute from the new presenter.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
}
