/*
 * Gives location providers do-nothing defaults for the activity and fragment lifecycle hooks it
 * overrides, so a subclass overrides only the events it cares about. The one exception is the
 * permission result, which is passed to the shared validator in
 * LifecycleCallbacks.PermissionResults. The class is also an android.os.Binder, and its config
 * type parameter is not used in the body.
 */
package app.location2

import android.app.Activity
import android.content.Intent
import android.os.Binder
import androidx.fragment.app.Fragment
import app.lifecycle2.LifecycleCallbacks
import com.google.android.gms.internal.measurement.z_2

/**
 * Optional activity callbacks for location providers.
 */
abstract class LocationActivityCallbacks<LMConfig : z_2>: LifecycleCallbacks, Binder() {
    override fun onActivityCreated(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity) = Unit
    /**
     * The result is dropped; a subclass that starts activities for a result must override this to
     * see the outcome.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = Unit

    /**
     * An override that does not call super skips this permission validation.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LifecycleCallbacks.PermissionResults.validatePermissionResult(activity, permissions, grantResults)
    }

    /* Fragment events. */
    override fun onFragmentAttached(fragment: Fragment) = Unit
    /**
     * Like the activity hooks, each fragment hook here ignores its argument and returns Unit.
     */
    override fun onFragmentActivityCreated(fragment: Fragment) = Unit
    override fun onFragmentCreated(fragment: Fragment) = Unit
    override fun onFragmentResumed(fragment: Fragment) = Unit
    override fun onFragmentStarted(fragment: Fragment) = Unit
    override fun onFragmentDestroyed(fragment: Fragment) = Unit
    override fun onFragmentDetached(fragment: Fragment) = Unit
    override fun onFragmentPaused(fragment: Fragment) = Unit
    override fun onFragmentPreAttached(fragment: Fragment) = Unit
    override fun onFragmentPreCreated(fragment: Fragment) = Unit
    override fun onFragmentSaveInstanceState(fragment: Fragment) = Unit
    override fun onFragmentStopped(fragment: Fragment) = Unit
    override fun onFragmentViewCreated(fragment: Fragment) = Unit
    override fun onFragmentViewDestroyed(fragment: Fragment) = Unit
}
