/*
 * Holds a play-and-progress button, its RelativeLayout container and an ItemViewModel that
 * subclasses store through setViewModel. The constructor takes the button before the container and
 * passes 2, the view and the component object to the superclass.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;

import item.ItemViewModel;

public abstract class PlayButtonBindingBase extends MinifiedViewDataBinding {
    public final RelativeLayout container;
    public final AIMPlayAndProgressButton playButton;
    protected ItemViewModel viewModel;
    public ItemViewModel getViewModel() { return viewModel; }

    public PlayButtonBindingBase(Object obj, View view, AIMPlayAndProgressButton aIMPlayAndProgressButton, RelativeLayout relativeLayout) {
        super(2, view, obj);
        this.playButton = aIMPlayAndProgressButton;
        this.container = relativeLayout;
    }

    public abstract void setViewModel(ItemViewModel vm);
}
