/*
 * Base binding for the page_loginsignup layout, exposing its single FrameLayout content container.
 * Every inflate and bind helper resolves to that layout. The shorter overloads fill in
 * DataBindingUtil's default component, while the deprecated ones take a component explicitly.
 */
package au.com.quavovan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;

public abstract class PageLoginsignupBinding extends ViewDataBinding {

    public final FrameLayout lytContentFrame;


    /**
     * Only stores the view reference; the local field count is supplied by the subclass that
     * builds it.
     */
    protected PageLoginsignupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout lytContentFrame
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lytContentFrame = lytContentFrame;
    }

    
    //static methods for DataBinding
    public static PageLoginsignupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PageLoginsignupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<PageLoginsignupBinding>inflateInternal(inflater, R.layout.page_loginsignup, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    public static PageLoginsignupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PageLoginsignupBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.<PageLoginsignupBinding>inflateInternal(inflater, R.layout.page_loginsignup, null, false, bindingComponent);
    }

    /**
     * Binds an existing view, which is expected to be the root of an inflated page_loginsignup
     * layout.
     */
    public static PageLoginsignupBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PageLoginsignupBinding bind(View view, Object bindingComponent) {
        return (PageLoginsignupBinding)bind(bindingComponent, view, R.layout.page_loginsignup);
    }
}
