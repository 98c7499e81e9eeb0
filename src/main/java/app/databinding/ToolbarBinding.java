/*
 * Abstract base for authentication screens bound to a BaseAuthViewModel, whose setter subclasses
 * implement. It holds a toolbar with a title, three frames, a container, a scroll view, an action
 * button and a bottom view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.login.BaseAuthViewModel;

public abstract class
        ToolbarBinding

        extends MinifiedViewDataBinding {

    /**
     * Null until a subclass's setViewModel stores a model; getViewModel returns it as stored.
     */
    protected BaseAuthViewModel viewModel;
    public BaseAuthViewModel getViewModel() { return viewModel; }

    public ToolbarBinding(Object bindingComponent, View view,
                          FrameLayout container,
                          AimButton actionButton,
                          FrameLayout leftFrame,
                          FrameLayout centerFrame,
                          FrameLayout rightFrame,
                          Toolbar toolbar,
                          AimTextView titleText,
                          ScrollView scrollView,
                          View bottomView) {
        super(4, view, bindingComponent);

        // components
        this.container = container;
        this.actionButton = actionButton;
        this.leftFrame = leftFrame;
        this.centerFrame = centerFrame;
        this.rightFrame = rightFrame;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.bottomView = bottomView;
        // The last four fields are aliases, not extra views: rootLayout is the root view,
        // topLayoutContainer the toolbar, bottomLayoutContainer the container frame and
        // stepFragmentContainer the right frame, so code using either name touches the same
        // object.
        this.rootLayout = view;
        this.topLayoutContainer = toolbar;
        this.bottomLayoutContainer = container;
        this.stepFragmentContainer = rightFrame;
    }

    public abstract void setViewModel(BaseAuthViewModel viewModel);
    public final FrameLayout container;
    public final AimButton actionButton;
    public final FrameLayout leftFrame;
    public final FrameLayout centerFrame;
    public final FrameLayout rightFrame;
    public final Toolbar toolbar;
    public final AimTextView titleText;
    public final ScrollView scrollView;
    public final View bottomView;
    /**
     * Final aliases assigned in the constructor; changing which argument feeds a primary field
     * also changes what its alias points to.
     */
    public final View rootLayout;
    public final Toolbar topLayoutContainer;
    public final FrameLayout bottomLayoutContainer;
    public final FrameLayout stepFragmentContainer;
}
