package app.lifecycle2;

import android.app.Activity;

/**
 * The permission-result hook of {@link LifecycleCallbacks}, empty by default. Declared in Java so
 * implementers may take the arguments as nullable or not.
 */
public interface PermissionResultHook {
    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
