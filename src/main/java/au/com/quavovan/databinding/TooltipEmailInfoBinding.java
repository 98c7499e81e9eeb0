/*
 * Holds the views of the tooltip_email_info layout, which a subclass constructor passes in, plus
 * an EmailSignUpFragment reference kept as a bindable variable. All the static inflate and bind
 * factories reach ViewDataBinding with R.layout.tooltip_email_info. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). How setViewModel stores the
 * variable is left to the subclass.
 */
package au.com.quavovan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.EmailSignUpFragment;

public abstract class TooltipEmailInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgInfo;
    @NonNull
    public final RelativeLayout lytInfoMain;
    @NonNull
    public final RelativeLayout lytInfoWrap;
    @NonNull
    public final RelativeLayout lytTop;
    @NonNull
    public final TextView txtInfo;
    /**
     * Written by the subclass's setViewModel and returned as-is by getViewModel; it may be null.
     */
    @Bindable
    protected EmailSignUpFragment mViewModel;

    /**
     * _localFieldCount is how many observable slots the base class sets up for change tracking.
     * The view arguments are stored exactly as given.
     */
    protected TooltipEmailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgInfo, RelativeLayout lytInfoMain, RelativeLayout lytInfoWrap, RelativeLayout lytTop, TextView txtInfo) {
        super( _bindingComponent, _root, _localFieldCount);
        this.imgInfo = imgInfo;
        this.lytInfoMain = lytInfoMain;
        this.lytInfoWrap = lytInfoWrap;
        this.lytTop = lytTop;
        this.txtInfo = txtInfo;
    }
    public abstract void setViewModel(@Nullable EmailSignUpFragment ViewModel);
    @Nullable
    public EmailSignUpFragment getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates the layout with the default component. When attachToRoot is false, root only
     * supplies layout parameters and the view is not added to it.
     */
    @NonNull
    public static TooltipEmailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TooltipEmailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<TooltipEmailInfoBinding>inflateInternal(inflater, R.layout.tooltip_email_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TooltipEmailInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TooltipEmailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes no parent and attachToRoot false, so the returned root view is detached and the
        // caller has to add it to a hierarchy.
        return ViewDataBinding.<TooltipEmailInfoBinding>inflateInternal(inflater, R.layout.tooltip_email_info, null, false, bindingComponent);
    }
    /**
     * Binds a view already inflated from tooltip_email_info; the cast depends on that layout id.
     */
    @NonNull
    public static TooltipEmailInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TooltipEmailInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (TooltipEmailInfoBinding)bind(bindingComponent, view, R.layout.tooltip_email_info);
    }
}
