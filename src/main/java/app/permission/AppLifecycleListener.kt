/*
 * Global lifecycle listener whose only active handler is onRequestPermissionsResult. Every other
 * activity, fragment and app hook is empty. Permission results are logged and then reduced to one
 * pass or fail call on the callback of whichever PermissionRequest is stored in
 * permissionCallbacks. That field must be set before the system delivers results. Otherwise the
 * results are only logged and nobody is told.
 */
package app.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import collections.CollectionUtils
import compat.PermissionHelper
import app.lifecycle2.LifecycleCallbacks
import app.kotlin.Logger2
import app.permission.request.PermissionRequest

internal object AppLifecycleListener : LifecycleCallbacks {

    /**
     * Shared by every request because this is a singleton. A new request replaces the previous
     * one, and null means results go unreported.
     */
    internal var permissionCallbacks: PermissionRequest? = null

    override fun appEnteredBackground()
    {
    }

    override fun appEnteredForeground()
    {
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
    {
    }

    override fun onActivityStopped(activity: Activity)
    {
    }

    override fun onActivityCreated(activity: Activity)
    {
    }

    override fun onActivitySaveInstanceState(activity: Activity)
    {
    }

    override fun onActivityDestroyed(activity: Activity)
    {
    }

    override fun onActivityStarted(activity: Activity)
    {
    }

    override fun onActivityPaused(activity: Activity)
    {
    }

    override fun onActivityResumed(activity: Activity)
    {
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        // Permissions and their results are logged before any callback, so the log shows denied
        // requests too.
        Logger2.log(this, "onRequestPermissionsResult permissions :- ${CollectionUtils.join(permissions, ",")} results :- " +
                        CollectionUtils.joinToString(grantResults, ",", null, 62))

        // The first denied permission reports false and returns at once; true is reported only
        // after every result is granted. An empty grantResults array reports false.
        for (i in grantResults.indices)
        {
            // With no stored request this check is skipped at each index, so the loop never
            // returns early and the final call below also does nothing.
            permissionCallbacks?.let {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    PermissionHelper.Impl.shouldShowRationale(activity, permissions[i])
                    it.callback?.onPermissionRequestComplete(false)
                    return
                }
            }
        }
        // For example, results [GRANTED, GRANTED] reach this line and report true. [GRANTED,
        // DENIED] never get here because the loop reports false at index 1.
        permissionCallbacks?.callback?.onPermissionRequestComplete(grantResults.isNotEmpty())
    }

    override fun onFragmentPreAttached(fragment: Fragment)
    {
    }

    override fun onFragmentAttached(fragment: Fragment)
    {
    }

    override fun onFragmentPreCreated(fragment: Fragment)
    {
    }

    override fun onFragmentCreated(fragment: Fragment)
    {
    }

    override fun onFragmentActivityCreated(fragment: Fragment)
    {
    }

    override fun onFragmentViewCreated(fragment: Fragment)
    {
    }

    override fun onFragmentStarted(fragment: Fragment)
    {
    }

    override fun onFragmentResumed(fragment: Fragment)
    {
    }

    override fun onFragmentPaused(fragment: Fragment)
    {
    }

    override fun onFragmentStopped(fragment: Fragment)
    {
    }

    override fun onFragmentSaveInstanceState(fragment: Fragment)
    {
    }

    override fun onFragmentViewDestroyed(fragment: Fragment)
    {
    }

    override fun onFragmentDestroyed(fragment: Fragment)
    {
    }

    override fun onFragmentDetached(fragment: Fragment)
    {
    }
}
