/*
 * Declares the views and CardViewModel held by a pulsating card binding, and leaves setViewModel
 * to subclasses such as CardBindingImpl.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.view.view.PulsatingConcentricCirclesView;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.viewmodel.CardViewModel;

public abstract class PulsatingCardBinding extends MinifiedViewDataBinding {

    public final PulsatingConcentricCirclesView pulsatingAnimatingView;
    public final AimTextView subtitleView;
    public final ConstraintLayout rootLayout;
    public final AimTextView titleView;
    public final ConstraintLayout contentLayout;
    public final ImageView imageRight;
    public final ImageView imageLeft;
    protected CardViewModel viewModel;
    public CardViewModel getViewModel() { return viewModel; }
    /**
     * Parameters come in a different order from the fields. CardBindingImpl passes binding slots
     * 3, 5, 4, 0, 8, 2 and 1 in this order.
     */
    public PulsatingCardBinding(Object _bindingComponent, View _root
        , ConstraintLayout rootLayout
        , ImageView imageLeft
        , ImageView imageRight
        , ConstraintLayout contentLayout
        , PulsatingConcentricCirclesView pulsatingView
        , AimTextView titleView
        , AimTextView subtitleView
    ) {
            // The 6 matches the six local ids, 0 to 5, under which CardBindingImpl registers
            // LiveData.
            super(_bindingComponent, _root, 6);
        this.rootLayout = rootLayout;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.contentLayout = contentLayout;
        this.pulsatingAnimatingView = pulsatingView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setViewModel(CardViewModel viewModel);
}
