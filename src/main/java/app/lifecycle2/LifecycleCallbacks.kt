/*
 * Defines a contract for activity and fragment lifecycle notifications. Every activity and
 * fragment hook has an empty default, so implementers override only what they need. The
 * foreground, background and activity-result hooks have no body and must be implemented.
 * Permission results are forwarded through the nested PermissionResults object.
 */
package app.lifecycle2

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

interface LifecycleCallbacks : PermissionResultHook {

    fun onActivityCreated(activity: Activity) {}
    fun onActivityStarted(activity: Activity) {}
    fun onActivityResumed(activity: Activity) {}
    fun onActivityPaused(activity: Activity) {}
    fun onActivityStopped(activity: Activity) {}
    fun onActivityDestroyed(activity: Activity) {}
    fun onActivitySaveInstanceState(activity: Activity) {}

    fun onFragmentPreCreated(fragment: Fragment) {}
    fun onFragmentCreated(fragment: Fragment) {}
    fun onFragmentActivityCreated(fragment: Fragment) {}
    fun onFragmentPreAttached(fragment: Fragment) {}
    fun onFragmentAttached(fragment: Fragment) {}
    fun onFragmentViewCreated(fragment: Fragment) {}
    fun onFragmentStarted(fragment: Fragment) {}
    fun onFragmentResumed(fragment: Fragment) {}
    fun onFragmentPaused(fragment: Fragment) {}
    fun onFragmentStopped(fragment: Fragment) {}
    fun onFragmentDetached(fragment: Fragment) {}
    fun onFragmentViewDestroyed(fragment: Fragment) {}
    fun onFragmentDestroyed(fragment: Fragment) {}
    fun onFragmentSaveInstanceState(fragment: Fragment) {}

    /**
     * These three members have no default, so every implementer must supply them.
     */
    fun appEnteredForeground()
    fun appEnteredBackground()
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Hands permission results to the pending permission request.
     */
    object PermissionResults {
        // The request code is always forwarded as 0, whatever code the permission request used,
        // together with the unchanged permissions and grant results.
        @JvmStatic
        fun validatePermissionResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
            app.permission.AppLifecycleListener.onRequestPermissionsResult(activity, 0, permissions, grantResults)
        }
    }

}
