/*
 * Base for app activities that relaunch the app from its launch intent when the core reports it is
 * not initialised, checked in both onCreate and onResume. Activity results and permission results
 * are logged and then forwarded to every callback registered with the lifecycle manager, and a
 * back press is recorded in the shared app state before default handling.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics4.AnalyticsEvent
import app.analytics4.EventEnricher
import app.core2.Core
import app.kotlin.AppLog
import com.renvolia.framework.lifecycle.AppLifecycleManager
import compat.PermissionHelper
import ui.AppScreen

abstract class BaseActivity : AppCompatActivity(), EventEnricher, AppScreen {

    /**
     * Guards restartApp so that the checks in onCreate and onResume start at most one relaunch per
     * activity instance; it is never reset.
     */
    private var restartInProgress = false

    private fun restartApp() {
        if (restartInProgress) return
        restartInProgress = true
        // The launch intent may be null, in which case nothing is started, yet the flag stays set.
        packageManager.getLaunchIntentForPackage(application.packageName)?.apply {
            // Clearing the task and starting a new one drops this activity's back stack, so the
            // app starts again from its launcher entry.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(this)
            overridePendingTransition(0, 0)
            PermissionHelper.Impl.detachActivity(this@BaseActivity)
        }
    }

    /**
     * Subclasses may override this to skip the restart check; NoCoreCheckActivity fixes it to
     * false.
     */
    open fun isCoreUninitialised() = !Core.initialised

    /**
     * Adds nothing to analytics events, and subclasses cannot change that.
     */
    final override fun addValuesForEvent(event: AnalyticsEvent) {}

    override fun onBackPressed() {
        AppLog.logFrameworkError(AppLifecycleManager, "onBackPressed")
        AppLifecycleManager.appState.backPressExit = true
        super.onBackPressed()
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.logFrameworkError(AppLifecycleManager, "onActivityResult :- activity: ${AppLog.nameOf(this)} requestCode: $requestCode resultCode: $resultCode data: $data")
        AppLifecycleManager.callbacks.forEach { it.onActivityResult(this, requestCode, resultCode, data) }
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppLog.logFrameworkError(AppLifecycleManager, "onRequestPermissionsResult:- activity: ${AppLog.nameOf(this)} requestCode: $requestCode permissions: ${permissions.joinToString(",")} grantResults: ${grantResults.joinToString(",")}")
        AppLifecycleManager.callbacks.forEach { it.onRequestPermissionsResult(this, requestCode, permissions, grantResults) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCoreUninitialised()) {
            AppLog.logFrameworkError(this, "Core initialised == false, app may have been kicked out of memory or cleared down attempting to restart app")
            restartApp()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isCoreUninitialised()) {
            AppLog.logFrameworkError(this, "Core initialised == false, app may have been kicked out of memory or cleared down attempting to restart app")
            restartApp()
        }
    }

}
