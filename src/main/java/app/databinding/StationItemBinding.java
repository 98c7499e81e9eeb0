/*
 * Binds one station row. From the StationViewModel's station it puts the title into an AimTextView
 * and passes the watch logo URL, together with the logo view, to w1_2.X. Bit 1 marks a new model
 * and bit 2 a full refresh, and F() acts whenever either bit is set (mask 3). Nothing is observed,
 * so only setStationViewModel and K() make the row dirty.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import au.com.quavovan.model.stations.StationItem;
import app.viewmodel.StationViewModel;

import com.renvolia.framework.mvvvm.view.AimTextView;

public final class StationItemBinding extends StationItemBaseBinding {

    @NonNull
    public final AimTextView titleView;
    public long mDirtyFlags = -1L;

    public StationItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: 0 is the RelativeLayout root, 1 the logo and 2 the title.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private StationItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageView) bindings[1], (RelativeLayout) bindings[0]);
        this.logoView.setTag(null);
        this.rootLayout.setTag(null);
        this.titleView = (AimTextView) bindings[2];
        this.titleView.setTag(null);
        view.setTag(au.com.quavovan.R.id.dataBinding, this);
        K();
    }

    @Override
    public final void K() {
        synchronized (this) {
            // Sets 2, the full-refresh bit, which alone satisfies the mask 3 test in F().
            this.mDirtyFlags = 2L;
        }
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object obj) {
        // No LiveData is registered, so every change notification is declined.
        return false;
    }

    @Override
    public final void setStationViewModel(@Nullable StationViewModel StationViewModel) {
        this.stationViewModel = StationViewModel;
        synchronized (this) {
            // Bit 1 is within mask 3, so the next F() re-reads the title and logo URL from the new
            // model.
            this.mDirtyFlags |= 1L;
        }
        o(20);
        Q();
    }

    @Override
    public final void F() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StationViewModel stationViewModel = this.stationViewModel;

        String stationTitle = null;
        String stationImageUrl = null;
        // Mask 3 is refresh bit 2 plus model bit 1.
        if ((dirtyFlags & 3) != 0) {
            StationItem stationItem = null;

            // With a model present, a null station is never bound: j_2.l is called with the field
            // name and then throw null raises a NullPointerException.
            if (stationViewModel != null) {
                stationItem = stationViewModel.station;
                if (stationItem == null) {
                    app.kotlin.j_2.l("stationItem");
                    throw null;
                }
            }

            // A null model leaves both strings null, and those nulls are still passed to the view
            // setters below.
            if (stationItem != null) {
                stationTitle = stationItem.getTitle();
                stationImageUrl = stationItem.getWatchLogoUrl();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            com.google.android.gms.internal.measurement.w1_2.X(this.logoView, stationImageUrl, null, false);
            BindingAdapters.setText(this.titleView, stationTitle);
        }
    }
}
