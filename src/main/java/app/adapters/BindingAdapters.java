package app.adapters;

import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Text binding for the app's layouts: sets a view's text, reads it back, and reports edits so a
 * two-way binding can store them.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /** Sets {@code text} on {@code view}, leaving it alone when the text is unchanged. */
    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    /** The text shown by {@code view}. */
    public static String getText(TextView view) {
        return TextViewBindingAdapter.getTextString(view);
    }

    /** The text shown by {@code view}. */
    public static String getTextString(TextView view) {
        return TextViewBindingAdapter.getTextString(view);
    }

    /**
     * Calls {@code after} and then {@code textAttrChanged} after each edit of {@code view}'s text;
     * either may be null.
     */
    public static void setTextWatcher(TextView view, TextViewBindingAdapter.AfterTextChanged after,
            InverseBindingListener textAttrChanged) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, after, textAttrChanged);
    }
}
