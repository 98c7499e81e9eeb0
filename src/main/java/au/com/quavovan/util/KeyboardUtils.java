/*
 * Dismisses the soft keyboard, given an activity or a fragment. The fragment version uses the
 * fragment's own view when it has one and a context, and otherwise uses its activity. Both paths
 * end in one private helper that asks the InputMethodManager to hide input for the view's window.
 */
package au.com.quavovan.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/** Hides the soft keyboard of an activity or of a fragment's activity. */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused there is still a window token to hide against, taken from the decor
        // view.
        if (view == null) view = activity.getWindow().getDecorView();
        hide(activity, view);
    }

    public static void hideKeyboard(Fragment fragment) {
        if (fragment == null) return;
        // A fragment with no view yet, or no context, falls back to its activity. If that is null
        // too, the activity version returns at once.
        if (fragment.getView() != null && fragment.getContext() != null) {
            hide(fragment.getContext(), fragment.getView());
        } else {
            hideKeyboard(fragment.getActivity());
        }
    }

    private static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flag of 0 asks for an unconditional hide. If the manager or the view is missing, the
        // call is skipped.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
