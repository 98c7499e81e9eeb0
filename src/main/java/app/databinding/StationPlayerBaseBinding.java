/*
 * Abstract base for a station player row binding. It holds the root RelativeLayout, the grab, logo
 * and overflow ImageViews, a VisualizerView, and the title and description AimTextViews, all
 * assigned once in the constructor. The StationPlayerViewModel is set through setPlayerViewModel.
 * The leading 3 matches the three LiveData ids StationPlayerBinding observes: 0 playing, 1
 * selected and 2 edit mode.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.view.view.VisualizerView;

import com.renvolia.framework.mvvvm.view.AimTextView;

import stations.StationPlayerViewModel;

public abstract class StationPlayerBaseBinding extends MinifiedViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView grabIcon;
    @NonNull
    public final ImageView stationLogo;
    @NonNull
    public final ImageView overflowIcon;
    @NonNull
    public final VisualizerView visualizer;
    @NonNull
    public final AimTextView titleView;
    @NonNull
    public final AimTextView descriptionView;
    protected StationPlayerViewModel mPlayerViewModel;
    public StationPlayerViewModel getPlayerViewModel() { return mPlayerViewModel; }

    public StationPlayerBaseBinding(Object obj, View view, RelativeLayout relativeLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, VisualizerView visualizerView, AimTextView aimTextView, AimTextView aimTextView2) {
        super(3, view, obj);
        this.rootLayout = relativeLayout;
        this.grabIcon = imageView;
        this.stationLogo = imageView2;
        this.overflowIcon = imageView3;
        this.visualizer = visualizerView;
        this.titleView = aimTextView;
        this.descriptionView = aimTextView2;
    }

    public abstract void setPlayerViewModel(@Nullable StationPlayerViewModel StationPlayerViewModel);
}
