package app.anr

import android.app.ActivityManager
import android.os.Looper
import app.crash.ExceptionGuard
import app.helpers.ReflectionHelper
import app.report.ErrorReport
import com.google.android.gms.internal.measurement.w1_2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray

object AnrChecker {

    @JvmField
    val uid = android.os.Process.myUid()
    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    @JvmField
    val queue = ReflectionHelper(3)
    @JvmField
    var lastReport = ""


    /**
     * Checks via the activity manager's process error states if any exist.
     * If an ANR state of our own process is detected, a stacktrace of the main thread
     * is created, turned into a string and saved as a report.
     */
    @JvmStatic
    fun checkAnr(manager: ActivityManager) {
        // Does nothing while ExceptionGuard tracks this class. Failures caught below are reported
        // under the same class.
        if (ExceptionGuard.isTracked(AnrChecker::class.java)) return
        try {
            // processesInErrorState can be null when no process is in an error state. The safe
            // call then skips the loop.
            manager.processesInErrorState?.forEach {

                // check if it is an ANR Result and we are checking our own uid process
                if (it.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && it.uid == uid) {
                    val thread = Looper.getMainLooper().thread
                    // The main thread's frames become a JSON array of strings, so identical stacks
                    // give identical strings for the check below.
                    val stacktrace = JSONArray().apply {
                        thread.stackTrace.forEach { element -> put(element.toString()) }
                    }.toString()

                    // only a changed stacktrace is reported
                    if (stacktrace != lastReport && w1_2.O(thread)) {
                        // Keeps the same stack from being saved again on later checks while it
                        // stays unchanged.
                        lastReport = stacktrace
                        ErrorReport(it.shortMsg, stacktrace).save()
                    }
                }
            }
        } catch (t: Throwable) {
            // Every throwable goes to ExceptionGuard and none reaches the caller.
            ExceptionGuard.report(AnrChecker::class.java, t)
        }
    }

}
