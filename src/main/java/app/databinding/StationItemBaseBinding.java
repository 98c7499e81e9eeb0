/*
 * Abstract base for a station list-item binding with a logo ImageView and a RelativeLayout root,
 * plus a StationViewModel set through setStationViewModel. The leading 0 matches
 * StationItemBinding, which observes no LiveData.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.StationViewModel;

public abstract class StationItemBaseBinding extends MinifiedViewDataBinding {
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final RelativeLayout rootLayout;
    protected StationViewModel stationViewModel;
    public StationViewModel getStationViewModel() { return stationViewModel; }

    public StationItemBaseBinding(Object obj, View view, ImageView imageView, RelativeLayout relativeLayout) {
        super(0, view, obj);
        this.logoView = imageView;
        this.rootLayout = relativeLayout;
    }

    public abstract void setStationViewModel(@Nullable StationViewModel stationViewModel);
}
