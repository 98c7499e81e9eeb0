/*
 * Holds the title text, input field and icon of a layout bound to a YearOfBirthViewModel, and
 * leaves setViewModel to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.loginsetup.YearOfBirthViewModel;

public abstract class SearchBarBinding extends MinifiedViewDataBinding {

    public final TextInputEditText inputText;
    public final ImageView iconView;
    public final AimTextView titleView;
    protected YearOfBirthViewModel viewModel;
    public YearOfBirthViewModel getViewModel() { return viewModel; }
    /**
     * Views arrive as title, input, icon, in that order, which differs from the order the fields
     * are declared in; subclasses must pass them this way.
     */
    public SearchBarBinding(Object _bindingComponent, View _root
        , AimTextView titleView
        , TextInputEditText inputText
        , ImageView iconView
    ) {
        super(_bindingComponent, _root, 3);
        this.titleView = titleView;
        this.inputText = inputText;
        this.iconView = iconView;
    }
    public abstract void setViewModel(YearOfBirthViewModel viewModel);
}
