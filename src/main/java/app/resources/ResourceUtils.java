package app.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource look-ups for bound views.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The drawable {@code resId} in {@code context}'s theme. */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
