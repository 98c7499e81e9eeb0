/*
 * Abstract base for a search-field binding that holds a hint text view, a TextInputEditText and an
 * ImageView, plus a GenderViewModel set through setViewModel. The subclass constructor supplies
 * the views already mapped, and the leading 3 is passed straight to the superclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.loginsetup.GenderViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class SearchFieldBaseBinding extends MinifiedViewDataBinding {
    @NonNull
    public final AimTextView hintView;
    @NonNull
    public final TextInputEditText searchField;
    @NonNull
    public final ImageView searchImage;
    protected GenderViewModel searchViewModel;
    public GenderViewModel getViewModel() { return searchViewModel; }

    public SearchFieldBaseBinding(Object obj, View view, AimTextView aimTextView, TextInputEditText textInputEditText, ImageView imageView) {
        super(3, view, obj);
        this.hintView = aimTextView;
        this.searchField = textInputEditText;
        this.searchImage = imageView;
    }

    public abstract void setViewModel(@Nullable GenderViewModel GenderViewModel);
}
