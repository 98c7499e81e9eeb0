package app.listener;

import android.text.Editable;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * After-text-changed listener a binding hands to its text watcher; each edit is passed on to the
 * binding's {@link Callback}.
 */
public final class BoundClickListener implements TextViewBindingAdapter.AfterTextChanged {

    /** Receives the edited text. */
    public interface Callback {
        void afterTextChanged(Editable s);
    }

    private final Callback callback;

    public BoundClickListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.afterTextChanged(s);
    }
}
