/*
 * Holds the NumberPicker view; the 0 given to the superclass matches PickerBinding.O handling no
 * local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.databinding.ViewDataBinding;

public abstract class PickerBindingBase extends MinifiedViewDataBinding {
    public final NumberPicker picker;

    public PickerBindingBase(Object obj, View view, NumberPicker numberPicker) {
        super(0, view, obj);
        this.picker = numberPicker;
    }
}
