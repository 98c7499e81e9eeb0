package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

/**
 * Base of the activity_login binding as the social-conversion screen sees it: the step form sits
 * in {@code formContainer} and the bottom section in {@code bottomContainer}.
 */
public abstract class AbstractStepFragmentBinding extends ToolbarBinding {
    public final FrameLayout formContainer;
    public final FrameLayout bottomContainer;

    public AbstractStepFragmentBinding(Object bindingComponent, View view, FrameLayout container,
            AimButton actionButton, FrameLayout leftFrame, FrameLayout centerFrame,
            FrameLayout rightFrame, Toolbar toolbar, AimTextView titleText, ScrollView scrollView,
            View bottomView) {
        super(bindingComponent, view, container, actionButton, leftFrame, centerFrame, rightFrame,
                toolbar, titleText, scrollView, bottomView);
        this.formContainer = rightFrame;
        this.bottomContainer = container;
    }
}
