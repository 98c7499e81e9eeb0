/*
 * Abstract binding for a row made of a title text view, a check box and their RelativeLayout
 * container, tied to a newsletter view model. It only holds the views and the model field; storing
 * the model and updating the views is left to the subclass's setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.loginsetup.NewsletterViewModel;

import com.renvolia.framework.mvvvm.view.AIMCheckBox;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class CheckableRowBinding extends MinifiedViewDataBinding {
    protected NewsletterViewModel mViewModel;
    public NewsletterViewModel getViewModel() { return mViewModel; }
    public final AimTextView mTitle;
    public final AIMCheckBox mCheckBox;
    public final RelativeLayout mRoot;

    public CheckableRowBinding(Object _bindingComponent, View _root, AimTextView title, AIMCheckBox checkBox, RelativeLayout root) {
        super(2, _root, _bindingComponent);
        this.mTitle = title;
        this.mCheckBox = checkBox;
        this.mRoot = root;
    }

    public abstract void setViewModel(NewsletterViewModel viewModel);
}
