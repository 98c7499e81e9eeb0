/*
 * Holds the terms text view and a LinkSocialAccountViewModel that subclasses store through
 * setViewModel. The constructor passes 1 to the superclass along with the view and the component
 * object.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.login.LinkSocialAccountViewModel;

public abstract class TitleBindingBase extends MinifiedViewDataBinding {
    public final AimTextView termsText;
    protected LinkSocialAccountViewModel viewModel;
    public LinkSocialAccountViewModel getViewModel() { return viewModel; }

    public TitleBindingBase(Object obj, View view, AimTextView aimTextView) {
        super(1, view, obj);
        this.termsText = aimTextView;
    }

    public abstract void setViewModel(LinkSocialAccountViewModel vm);
}
