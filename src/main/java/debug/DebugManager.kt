/*
 * Opens a debug dialog when the device is shaken hard enough, and builds a support email from
 * build details, device details and log files. Resuming an activity registers the shake detector
 * on the accelerometer and remembers that activity; pausing unregisters it. onShake then shows a
 * DebugDialogFragment on the remembered activity, and the dialog's dismiss or cancel callbacks
 * clear the stored fragment.
 */
package debug

import a7.g_2
import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.debug.DebugDialogFragment
import app.diagnostics.BuildInfo
import app.diagnostics.DeviceInfo
import app.logging.AimLogger as AppLogger
import app.shake.ShakeDetector
import app.versioninfo.PackageInfoUtils
import au.com.quavovan.R
import app.kotlin.z_2
import java.lang.ref.WeakReference
import java.util.Locale
import email.EmailSender

object DebugManager : g_2(),
        ShakeDetector.ShakeListener, Application.ActivityLifecycleCallbacks, DebugDialogFragment.DebugDialogListener {
    /**
     * Must be assigned before context is read, or Kotlin throws
     * UninitializedPropertyAccessException; context becomes null once the referenced Context is
     * collected.
     */
    internal lateinit var contextRef: WeakReference<Context>
    val context: Context? get() = contextRef.get()

    var debugEnabled = false

    // Shaker
    internal var sensorManager: SensorManager? = null
    internal var accelerometer: Sensor? = null
    internal var shakeDetector: ShakeDetector? = null
    /**
     * Starts false, so onShake ignores every shake until something enables it.
     */
    internal var shakeEnabled = false

    internal var config: DebugConfig = DebugConfig.DEFAULT
    /** The dump plugins of the current config. */
    val pluginRegistry: DebugConfig get() = config
    var stethoInitialised = false
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Uses config.note when it is non-null; otherwise joins the log_file string resource, a space
     * and the package name.
     */
    private fun getLogTitle(context: Context): String {
        return config.note ?: (context.getString(R.string.log_file) + " " + context.packageName)
    }

    /**
     * The third value falls back to "unknown" when z_2.x returns null.
     */
    fun buildAppInfo(context: Context): BuildInfo {
        return BuildInfo(
                PackageInfoUtils.getVersionCode(context),
                PackageInfoUtils.getVersionName(context),
                z_2.x(context) ?: "unknown")
    }

    internal fun getDeviceInfo(context: Context): DeviceInfo {
        val displayMetrics = context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val screenWidth = displayMetrics.widthPixels

        var screenWidthInches = 0.0
        try {
            // Holds the width in inches squared, not inches: 1080 px at 420 xdpi gives 2.571,
            // squared 6.61.
            screenWidthInches = Math.pow((screenWidth.toFloat() / displayMetrics.xdpi).toDouble(), 2.0)
        } catch (e: NumberFormatException) {
            z_2.g0(this, e)
        }

        var screenHeightInches = 0.0
        try {
            // Squared height the same way: 2340 px at 420 ydpi gives 5.571, squared 31.04.
            screenHeightInches = Math.pow((screenHeight.toFloat() / displayMetrics.ydpi).toDouble(), 2.0)
        } catch (e: NumberFormatException) {
            z_2.g0(this, e)
        }

        var screenSizeInInches = 0.0
        try {
            // Diagonal = sqrt(width² + height²). For example, sqrt(6.61 + 31.04) = 6.136,
            // formatted as 6.14. String.format uses Locale.US, so the decimal separator is always
            // a point that parseDouble accepts.
            screenSizeInInches =
                    java.lang.Double.parseDouble(String.format(Locale.US, "%.2f", Math.sqrt(screenWidthInches + screenHeightInches)))
        } catch (e: NumberFormatException) {
            z_2.g0(this, e)
        }

        var dpi = 0
        try {
            // Density is a multiple of the 160 dpi baseline, so a density of 2.625 gives 420;
            // toInt drops any fraction.
            dpi = (displayMetrics.density * 160f).toInt()
        } catch (e: NumberFormatException) {
            z_2.g0(this, e)
        }

        // maxMemory is in bytes; integer division by 1,000,000 turns 536870912 into 536 MB.
        val heapMax = Runtime.getRuntime().maxMemory()
        return DeviceInfo(
                Build.MANUFACTURER,
                Build.BRAND,
                Build.MODEL,
                Build.VERSION.SDK_INT.toString(),
                "$screenHeight * $screenWidth pixels",
                "$screenSizeInInches inches",
                "$dpi dpi",
                "${heapMax / 1_000_000} MB")
    }

    override fun onShake(strength: Int) {
        // A strength equal to config.mode counts: with the default of 2, strength 2 passes and
        // strength 1 is ignored.
        if (strength >= config.mode && shakeEnabled) {
            val activity = activityRef?.get()
            if (activity != null) {
                // Other activity types are skipped because showing the fragment needs
                // supportFragmentManager.
                if (activity is AppCompatActivity) {
                    // True only if a fragment exists, owns a dialog and that dialog is visible, so
                    // repeated shakes do not stack dialogs.
                    val dialogShowing = debugDialog != null && debugDialog?.dialog != null && debugDialog!!.dialog!!.isShowing
                    if (!dialogShowing) {
                        val ft = activity.supportFragmentManager.beginTransaction()
                        // A leftover fragment under the same tag is removed in the same
                        // transaction that shows the new one.
                        val prev = activity.supportFragmentManager.findFragmentByTag(DEBUG_FRAGMENT_TAG)
                        if (prev != null) ft.remove(prev)
                        ft.addToBackStack(null)
                        debugDialog = DebugDialogFragment()
                        // Lets onDismissed and onCancelled clear debugDialog, so the next
                        // qualifying shake builds a fresh fragment.
                        debugDialog?.listener = this
                        // Back presses and outside touches do not close the dialog.
                        debugDialog!!.isCancelable = false
                        debugDialog!!.showsDialog = true
                        debugDialog!!.show(ft, DEBUG_FRAGMENT_TAG)
                    }
                }
            }
        }
    }

    /**
     * The body is the build info, a blank line, then the device info; the text Uri is attached
     * rather than placed in the body.
     */
    private fun sendDebugEmail(context: Context, addresses: Array<String?>?, subject: String, text: Uri?) {

        // Build info
        val build = buildAppInfo(context).toString()

        // Device info
        val device = getDeviceInfo(context)

        // Build email body
        val emailBody = StringBuilder(build)
        .append("\n")
        .append("\n").append(device)


        // Get log files
        val attachments = AppLogger.findLogFiles()
        // A null text leaves only the log files as attachments.
        if (text != null) attachments.add(text)

        // Send email
        val emailSender = EmailSender(addresses, subject, emailBody.toString(), attachments)
        emailSender.send(context)
    }

    private var debugDialog: DebugDialogFragment? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        // Paired with the unregister in onActivityPaused, so shakes are only sensed between resume
        // and pause; a null sensorManager makes both calls do nothing.
        sensorManager?.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        activityRef = null
        // Pausing does not clear this reference; onShake uses the latest resumed activity and
        // skips it once that activity is collected.
        activityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        sensorManager?.unregisterListener(shakeDetector)
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    override fun onDismissed() { debugDialog?.listener = null; debugDialog = null }

    override fun onCancelled() { debugDialog?.listener = null; debugDialog = null }

    /**
     * Shared by findFragmentByTag and show, so the lookup finds the fragment that an earlier shake
     * added.
     */
    private const val DEBUG_FRAGMENT_TAG = "debug_dialog"

}
