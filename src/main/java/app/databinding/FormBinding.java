/*
 * Abstract base for a form row bound to a PostcodeViewModel; it holds the label, the text input
 * and the toggle image, and leaves setViewModel to the concrete binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.loginsetup.PostcodeViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class FormBinding extends MinifiedViewDataBinding {

    // variables

    protected PostcodeViewModel viewModel;
    public PostcodeViewModel getViewModel() { return viewModel; }

    // views

    public final AimTextView txtLabel;

    public final TextInputEditText input;

    public final ImageView imgToggle;

    public FormBinding(Object bindingComponent, View root, AimTextView label, TextInputEditText input, ImageView imageview) {
        // The value 4 goes to the base constructor with the root and component; the subclass
        // supplies the three views in label, input, image order.
        super(4, root, bindingComponent);

        this.txtLabel = label;
        this.input = input;
        this.imgToggle = imageview;
    }

    public abstract void setViewModel(@Nullable PostcodeViewModel viewModel);
}
