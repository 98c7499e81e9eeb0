package app.report

import com.facebook.internal.instrument.InstrumentData
import java.io.File

/**
 * One error report kept on disk for upload: a crash-shield throwable, an ANR (cause and main-thread
 * stack) or a report read back from its file. Backed by the SDK's instrument data.
 */
class ErrorReport private constructor(private val data: InstrumentData) : Comparable<ErrorReport> {

    /** The kind of a throwable's report. */
    enum class Type(internal val data: InstrumentData.Type) {
        CrashShield(InstrumentData.Type.CrashShield)
    }

    constructor(file: File) : this(InstrumentData.Builder.load(file))

    constructor(t: Throwable?, type: Type) : this(InstrumentData.Builder.build(t, type.data))

    constructor(cause: String?, stacktrace: String?) : this(InstrumentData.Builder.build(cause, stacktrace))

    /** True when the report has the fields an upload needs. */
    fun isValid(): Boolean = data.isValid

    /** Writes the report to its file. */
    fun save() = data.save()

    /** Deletes the report's file. */
    fun clear() = data.clear()

    /** Newest first. */
    override fun compareTo(other: ErrorReport): Int = data.compareTo(other.data)

    /** The report as JSON. */
    override fun toString(): String = data.toString()
}
