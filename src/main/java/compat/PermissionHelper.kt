package compat

import android.app.Activity
import androidx.core.app.ActivityCompat
import app.permission.AppLifecycleListener

/** Runtime-permission helpers shared by the app's activities. */
object PermissionHelper {
    object Impl {
        /** Whether the system suggests explaining [permission] before asking again. */
        @JvmStatic
        fun shouldShowRationale(activity: Activity, permission: String): Boolean =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

        /** Drops the pending permission request of an activity that is going away. */
        @JvmStatic
        fun detachActivity(activity: Activity) {
            AppLifecycleListener.permissionCallbacks = null
        }
    }
}
