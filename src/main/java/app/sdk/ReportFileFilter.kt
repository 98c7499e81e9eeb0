package app.sdk

import java.io.File
import java.io.FilenameFilter

/** Accepts the report files of one kind in the instrument report folder: 1 ANR reports, otherwise crash reports. */
class ReportFileFilter(private val kind: Int) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean =
        name.matches(Regex(if (kind == 1) "^anr_log_[0-9]+\\.json$" else "^crash_log_[0-9]+\\.json$"))
}
