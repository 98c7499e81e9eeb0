/*
 * Holds the player screen's views (play button, art image, root layout, list, visualizer and three
 * text views) and a RecentTracksViewModel, and leaves setViewModel to subclasses. The constructor
 * passes 6 to the superclass along with the view and the component object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.view.view.VisualizerView;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.recent.RecentTracksViewModel;

public abstract class PlayerBindingBase extends MinifiedViewDataBinding {
    public final ImageView artImage;
    public final AimTextView firstText;
    public final ImageButton playButton;
    public final RecyclerView recyclerView;
    public final RelativeLayout root;
    public final AimTextView secondText;
    public final AimTextView thirdText;
    /**
     * This field is public, unlike the protected view model fields in the other bases here, so
     * code can assign it directly without calling setViewModel.
     */
    public RecentTracksViewModel viewModel;
    public RecentTracksViewModel getViewModel() { return viewModel; }
    public final VisualizerView visualizer;

    /**
     * Arguments arrive in a different order from the field declarations: button, image, root,
     * list, visualizer, then the first, second and third text.
     */
    public PlayerBindingBase(Object obj, View view, ImageButton imageButton, ImageView imageView, RelativeLayout relativeLayout, RecyclerView recyclerView2, VisualizerView visualizerView, AimTextView aimTextView, AimTextView aimTextView2, AimTextView aimTextView3) {
        super(6, view, obj);
        this.playButton = imageButton;
        this.artImage = imageView;
        this.root = relativeLayout;
        this.recyclerView = recyclerView2;
        this.visualizer = visualizerView;
        this.firstText = aimTextView;
        this.secondText = aimTextView2;
        this.thirdText = aimTextView3;
    }

    public abstract void setViewModel(RecentTracksViewModel vm);
}
