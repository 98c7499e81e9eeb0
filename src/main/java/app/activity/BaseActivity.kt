/*
 * Base for the app's activities that implements LifecycleCallbacks with every callback final, so
 * subclasses cannot hook them; only permission results do any work. Subclasses extend it through
 * afterCreate and isWelcomeScreen, the latter deciding whether pressing back on the task's root
 * screen asks before exiting.
 */
package app.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.lifecycle2.LifecycleCallbacks
import au.com.quavovan.R
import au.com.quavovan.view.activity.login.WelcomeActivity
import au.com.quavovan.view.activity.network.NoNetworkActivity

open class BaseActivity : app.base.BaseActivity(), LifecycleCallbacks {

    /**
     * Holds the most recently shown toast so the next showToast call can cancel it; null until the
     * first toast is shown.
     */
    private var toast: Toast? = null

    fun showToast(message: String) {
        // Cancelling the old toast first means rapid calls replace the message on screen instead
        // of queueing one toast after another.
        toast?.cancel()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
            show()
            toast = this
        }
    }

    final override fun onActivityCreated(activity: Activity) {
    }

    final override fun appEnteredForeground() { }

    final override fun appEnteredBackground() { }

    final override fun onActivityStarted(activity: Activity) {
    }

    final override fun onActivityResumed(activity: Activity) {
    }

    final override fun onActivityPaused(activity: Activity) {
    }

    final override fun onActivityStopped(activity: Activity) {
    }

    final override fun onActivitySaveInstanceState(activity: Activity) {
    }

    final override fun onActivityDestroyed(activity: Activity) {
    }

    final override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    final override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The only callback here that acts: it hands the permissions and their grant results to
        // PermissionResults for checking.
        LifecycleCallbacks.PermissionResults.validatePermissionResult(activity, permissions, grantResults)
    }

    final override fun onFragmentPreAttached(fragment: Fragment) {
    }

    final override fun onFragmentAttached(fragment: Fragment) {
    }

    final override fun onFragmentPreCreated(fragment: Fragment) {
    }

    final override fun onFragmentCreated(fragment: Fragment) {
    }

    final override fun onFragmentActivityCreated(fragment: Fragment) {
    }

    final override fun onFragmentViewCreated(fragment: Fragment) {
    }

    final override fun onFragmentStarted(fragment: Fragment) {
    }

    final override fun onFragmentResumed(fragment: Fragment) {
    }

    final override fun onFragmentPaused(fragment: Fragment) {
    }

    final override fun onFragmentStopped(fragment: Fragment) {
    }

    final override fun onFragmentSaveInstanceState(fragment: Fragment) {
    }

    final override fun onFragmentViewDestroyed(fragment: Fragment) {
    }

    final override fun onFragmentDestroyed(fragment: Fragment) {
    }

    final override fun onFragmentDetached(fragment: Fragment) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so that subclass work in afterCreate sees an activity whose
        // base setup is already done.
        afterCreate()
    }

    /**
     * Runs at the end of onCreate; subclasses override it for work that needs the created activity.
     */
    open fun afterCreate() {
    }


    override fun onBackPressed() {
        // Asks for confirmation only when this activity is the last in its task and counts as the
        // welcome screen; a welcome screen opened on top of another activity just goes back
        // normally.
        if (isTaskRoot && isWelcomeScreen()) {
            AlertDialog.Builder(this, R.style.ThemeAlertDialog)
                .setTitle(R.string.radio_app_exit_dialog_title)
                .setMessage(R.string.radio_app_exit_dialog_message)
                .setCancelable(true)
                .setNegativeButton(
                    android.R.string.cancel,
                    ExitDialogCancelListener()
                )
                .setPositiveButton(
                    android.R.string.ok,
                    ExitDialogOkListener(this, 0)
                )
                .create()
                .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Subclasses may override this to make another root screen show the exit dialog.
     */
    open fun isWelcomeScreen() = this is WelcomeActivity

    fun showNetworkError(function: () -> Unit) {
        // Hands this activity and the function to NoNetworkActivity's starter.
        NoNetworkActivity.startWithCallbackUponNetwork(this, function)
    }

}
