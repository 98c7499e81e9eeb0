/*
 * Holds the six views of a carousel layout as final fields, next to a StationRecentTracksPresenter
 * that concrete subclasses assign through setViewModel. The constructor only stores views, and all
 * binding work belongs to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.stations.StationRecentTracksPresenter;

import au.com.quavovan.view.view.HorizontalSnappyRecyclerView;

import com.renvolia.framework.mvvvm.view.AimTextView;

/**
 * Base for a carousel: left and right buttons around a snapping recycler view, with a title and
 * subtitle, driven by StationRecentTracksPresenter.
 */
public abstract class AbstractCarouselBinding extends MinifiedViewDataBinding {
    public final RelativeLayout container;
    public final ImageButton leftButton;
    public final HorizontalSnappyRecyclerView recyclerView;
    public final ImageButton rightButton;
    public final AimTextView subtitleView;
    public final AimTextView titleView;
    /**
     * Protected so a subclass's setViewModel can assign it; getViewModel reads it back.
     */
    protected StationRecentTracksPresenter viewModel;
    public StationRecentTracksPresenter getViewModel() { return viewModel; }

    /**
     * Views arrive by position: the first ImageButton becomes the left button and the second the
     * right, so swapping those arguments swaps the arrows. The two AimTextViews likewise become
     * title and then subtitle.
     */
    public AbstractCarouselBinding(Object obj, View view, ImageButton imageButton, ImageButton imageButton2, RelativeLayout relativeLayout, HorizontalSnappyRecyclerView horizontalSnappyRecyclerView, AimTextView aimTextView, AimTextView aimTextView2) {
        super(4, view, obj);
        this.leftButton = imageButton;
        this.rightButton = imageButton2;
        this.container = relativeLayout;
        this.recyclerView = horizontalSnappyRecyclerView;
        this.titleView = aimTextView;
        this.subtitleView = aimTextView2;
    }

    public abstract void setViewModel(StationRecentTracksPresenter recentTracksPresenter);
}
