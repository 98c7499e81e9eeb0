/*
 * Abstract base for the main navigation screen, bound to a WatchViewModel and a nullable Float
 * alpha, both set through abstract setters. It holds the top and bottom frames, the logo, an
 * included play-bar binding, the content layout and the bottom navigation bar.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renvolia.framework.mvvvm.view.AIMImageView;

import app.watch.WatchViewModel;

public abstract class MainNavBinding extends MinifiedViewDataBinding {

    // variables

    protected WatchViewModel viewModel;
    public WatchViewModel getViewModel() { return viewModel; }
    protected Float alpha;
    public Float getAlpha() { return alpha; }

    // views

    public final FrameLayout topLayout;

    public final AIMImageView logoImage;

    public final FrameLayout bottomLayout;

    public final PlayButtonBindingBase playbar;

    public final RelativeLayout contentLayout;

    public final BottomNavigationView bottomNavigationView;

    public MainNavBinding(Object bindingComponent, View root,
                   FrameLayout player_container,
                   AIMImageView logo, FrameLayout layout_staticimage,
                   PlayButtonBindingBase playbar,
                   RelativeLayout container, BottomNavigationView bottomNav) {
        // The value 3 goes to the base constructor. The layout's player_container is stored as
        // topLayout, layout_staticimage as bottomLayout and container as contentLayout.
        super(3, root, bindingComponent);

        this.topLayout = player_container;
        this.logoImage = logo;
        this.bottomLayout = layout_staticimage;
        this.playbar = playbar;
        this.contentLayout = container;
        this.bottomNavigationView = bottomNav;
    }

    public abstract void setViewModel(@Nullable WatchViewModel viewModel);
    public abstract void setAlpha(@Nullable Float alpha);
}
