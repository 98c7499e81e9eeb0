/*
 * Holds the views of a list item (an avatar image, a content layout, and title and subtitle text)
 * and the item text view model that a concrete binding sets through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;

import listitem.ItemTextViewModel;

public abstract class TitledBindingBase extends MinifiedViewDataBinding {
    public final ImageView avatarImage;
    public final RelativeLayout contentLayout;
    public final AimTextView subtitleText;
    public final AimTextView titleText;
    protected ItemTextViewModel viewModel;
    public ItemTextViewModel getViewModel() { return viewModel; }

    /**
     * The first text view becomes the title and the second the subtitle, whatever order the fields
     * are declared in.
     */
    public TitledBindingBase(Object obj, View view, ImageView imageView, RelativeLayout relativeLayout, AimTextView aimTextView, AimTextView aimTextView2) {
        super(0, view, obj);
        this.avatarImage = imageView;
        this.contentLayout = relativeLayout;
        this.titleText = aimTextView;
        this.subtitleText = aimTextView2;
    }

    public abstract void setViewModel(ItemTextViewModel titledViewModel);
}
