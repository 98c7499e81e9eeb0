package app.anr

import app.crash.ExceptionGuard
import app.report.ErrorReport
import app.report.ReportUploadCallback
import app.sdk.ReportFileFilter
import app.sdk.SdkState
import com.google.android.gms.internal.measurement.w1_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray

/**
 * Reads all ANR reports from dedicated folder and uploads them
 * limiting it to 5 of them
 */
object AnrReportUploader {

    @JvmField
    val running = AtomicBoolean(false)

    /**
     * Uploads max of 5 valid reports from the ANR-Reports Folder
     */
    @JvmStatic
    fun uploadReports() {
        if (ExceptionGuard.isTracked(AnrReportUploader::class.java)) return
        try {
            // In the restricted state nothing is read or posted.
            if (SdkState.isRestricted()) return
            // A null folder or listing gives an empty list, and an empty array is still posted
            // below.
            val reports = w1_2.I()
                ?.listFiles(ReportFileFilter(1))
                ?.map { ErrorReport(it) }   // map files to objects
                ?.filter { it.isValid() }   // filter out invalid objects
                ?.let { it.sortedWith(ReportComparator(0)) }
                ?: listOf()

            JSONArray().apply {
                // Only the first five sorted reports are sent. With eight valid reports,
                // reports[0] to reports[4] are posted and the callback still receives all eight.
                repeat(min(reports.size, 5)) {
                    put(reports[it])
                }
            }.let {
                // Post the reports, the callback gets all sorted reports
                w1_2.W("anr_reports", it, ReportUploadCallback(reports, 1))
            }
        } catch (t: Throwable) {
            ExceptionGuard.report(AnrReportUploader::class.java, t)
        }
    }

}
