package app.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/**
 * Reports each change of a bound button's checked state to the binding, which stores it.
 */
public final class CheckedChangeListenerAdapter implements CompoundButton.OnCheckedChangeListener {

    private final InverseBindingListener listener;

    public CheckedChangeListenerAdapter(InverseBindingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onChange();
    }
}
