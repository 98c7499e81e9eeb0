/*
 * Holds the views of an action-bar layout (four frame containers, a close image button and a
 * confirm button) and the screen view model that a concrete binding sets through setViewModel. The
 * constructor only stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimButton;

import screen.ScreenViewModel;

public abstract class ActionBarBindingBase extends MinifiedViewDataBinding {

    public final FrameLayout birthYearContainer;

    public final ImageButton closeButton;

    public final AimButton confirmButton;

    public final FrameLayout nameContainer;

    public final FrameLayout newsletterContainer;

    public final FrameLayout postcodeContainer;

    protected ScreenViewModel viewModel;
    public ScreenViewModel getViewModel() { return viewModel; }

    /**
     * The four frame layouts are stored in argument order as the birth year, name, newsletter and
     * postcode containers, so swapped arguments silently swap the containers.
     */
    public ActionBarBindingBase(Object obj, View view, FrameLayout frameLayout, ImageButton imageButton, AimButton aimButton, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4) {
        super(1, view, obj);
        this.birthYearContainer = frameLayout;
        this.closeButton = imageButton;
        this.confirmButton = aimButton;
        this.nameContainer = frameLayout2;
        this.newsletterContainer = frameLayout3;
        this.postcodeContainer = frameLayout4;
    }

    public abstract void setViewModel(ScreenViewModel screenViewModel);
}
