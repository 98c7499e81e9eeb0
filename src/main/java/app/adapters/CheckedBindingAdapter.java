package app.adapters;

import android.widget.CompoundButton;

/**
 * Sets the checked state of a bound check box or radio button.
 */
public final class CheckedBindingAdapter {

    private CheckedBindingAdapter() {
    }

    /** Checks or unchecks {@code view}; an unchanged state is left alone, so no listener fires. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
