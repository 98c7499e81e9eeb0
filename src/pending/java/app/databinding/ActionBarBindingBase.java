package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimButton;

import screen.ScreenViewModel;

/**
 * Holds the action bar frames and buttons. The 1 passed to super reserves one observable slot for
 * the subclass.
 */
public abstract class ActionBarBindingBase extends ViewDataBinding {

    public final FrameLayout contentFrame;

    public final ImageButton iconButton;

    public final AimButton actionButton;

    public final FrameLayout startFrame;

    public final FrameLayout centerFrame;

    public final FrameLayout endFrame;

    /**
     * Subclasses implement setViewModel. Assigning this field directly bypasses it.
     */
    public ScreenViewModel viewModel;

    public ActionBarBindingBase(Object obj, View view, FrameLayout frameLayout, ImageButton imageButton, AimButton aimButton, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4) {
        super(1, view, obj);
        this.contentFrame = frameLayout;
        this.iconButton = imageButton;
        this.actionButton = aimButton;
        this.startFrame = frameLayout2;
        this.centerFrame = frameLayout3;
        this.endFrame = frameLayout4;
    }

    public abstract void setViewModel(ScreenViewModel screenViewModel);
}
