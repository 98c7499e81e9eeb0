package app.anr

import app.report.ErrorReport

/** Orders reports by their natural order (ErrorReport.compareTo). */
class ReportComparator(private val kind: Int) : Comparator<ErrorReport> {
    override fun compare(a: ErrorReport, b: ErrorReport): Int = a.compareTo(b)
}
