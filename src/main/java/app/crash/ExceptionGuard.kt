/*
 * Flags objects that threw while guarded and can save a CrashShield ErrorReport. report does
 * nothing unless enabled is true. Otherwise it adds source to trackedObjects and, if
 * ReportingSettings.isEnabled(), saves the report, even when t is null. Every is* query and both
 * handle methods use that one set and report.
 */
package app.crash

import app.auth2.ReportingSettings
import app.report.ErrorReport
import com.google.android.gms.internal.measurement.w1_2
import java.util.Collections
import java.util.WeakHashMap

object ExceptionGuard {

    var enabled: Boolean = false
    /**
     * Backed by a WeakHashMap, so a flagged source drops out once it is garbage collected.
     */
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    fun report(source: Any, t: Throwable?) {
        if (!enabled) return
        trackedObjects.add(source)
        if (ReportingSettings.isEnabled()) {
            if (t != null) w1_2.A(t)
            ErrorReport(t, ErrorReport.Type.CrashShield).save()
        }
    }

    fun isTracked(source: Any): Boolean = trackedObjects.contains(source)

    /** True once source has thrown while guarded, so its guarded code is skipped. */
    @JvmStatic
    fun isObjectCrashing(source: Any): Boolean = isTracked(source)

    @JvmStatic
    fun isCrashing(source: Any): Boolean = isTracked(source)

    @JvmStatic
    fun isDisabled(source: Any): Boolean = isTracked(source)

    /** Records source as crashing and reports t. */
    @JvmStatic
    fun handleThrowable(source: Any, t: Throwable?) = report(source, t)

    @JvmStatic
    fun handle(source: Any, t: Throwable?) = report(source, t)
}
