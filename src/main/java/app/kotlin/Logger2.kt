/*
 * Routes every logging call through write, which takes the tag from the source and joins the
 * non-throwable parts with spaces. The many names for one level differ only in the priority they
 * pass. The interface overrides put their throwable into the parts array so the same path handles
 * them. Besides logging, it reads BuildConfig fields by reflection and forwards a Cast category
 * lookup.
 */
package app.kotlin

import android.content.Context
import android.util.Log
import com.google.android.gms.cast.CastMediaControlIntent

/**
 * The app's logging facade, an [app.logging2.Logger2] for the callers that name it here. Each call
 * names its source first (an object, a class or a tag) and then the parts of the message; a [Throwable] among the
 * parts is logged with its stack trace.
 */
object Logger2 : app.logging2.Logger2 {

    /**
     * A null source gives "App" and a String is used as the tag itself. A Class gives its simple
     * name. Any other object gives its class's simple name, or the full JVM name when that is
     * empty, as for anonymous classes.
     */
    fun tag(source: Any?): String = when (source) {
        null -> "App"
        is String -> source
        is Class<*> -> source.simpleName
        else -> source.javaClass.simpleName.ifEmpty { source.javaClass.name }
    }

    fun nameOf(source: Any?): String = tag(source)

    private fun write(level: Int, source: Any?, parts: Array<out Any?>) {
        // With no parts, the source becomes the message and the tag falls back to "App", so
        // debug("ready") logs "ready" under "App". The second call has one part, so it recurses
        // only once.
        if (parts.isEmpty()) return write(level, null, arrayOf(source))
        // Only the first Throwable gets a stack trace, and every Throwable is kept out of the
        // text; null parts print as "null". Parts ("load failed", ex) give "load failed", a
        // newline, then ex's stack.
        val throwable = parts.firstOrNull { it is Throwable } as Throwable?
        val message = parts.filter { it !is Throwable }.joinToString(" ")
        Log.println(level, tag(source), if (throwable == null) message else "$message\n${Log.getStackTraceString(throwable)}")
    }

    fun verbose(source: Any?, vararg parts: Any?) = write(Log.VERBOSE, source, parts)
    fun v(source: Any?, vararg parts: Any?) = write(Log.VERBOSE, source, parts)
    fun log(source: Any?, vararg parts: Any?) = write(Log.DEBUG, source, parts)
    fun d(source: Any?, vararg parts: Any?) = write(Log.DEBUG, source, parts)
    fun debug(source: Any?, vararg parts: Any?) = write(Log.DEBUG, source, parts)
    fun logDebug(source: Any?, vararg parts: Any?) = write(Log.DEBUG, source, parts)
    fun i(source: Any?, vararg parts: Any?) = write(Log.INFO, source, parts)
    fun info(source: Any?, vararg parts: Any?) = write(Log.INFO, source, parts)
    fun logInfo(source: Any?, vararg parts: Any?) = write(Log.INFO, source, parts)
    fun w(source: Any?, vararg parts: Any?) = write(Log.WARN, source, parts)
    fun warn(source: Any?, vararg parts: Any?) = write(Log.WARN, source, parts)
    fun logWarning(source: Any?, vararg parts: Any?) = write(Log.WARN, source, parts)
    fun e(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)
    fun error(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)
    fun errorWithThrowable(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)
    fun exception(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)
    fun logError(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)
    fun logException(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)
    fun logExceptionWithMessage(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)
    fun logFrameworkError(source: Any?, vararg parts: Any?) = write(Log.ERROR, source, parts)

    /**
     * The string args go before the throwable. Because write finds a throwable by type, not by
     * position, the reversed order in logException gives the same output.
     */
    override fun error(tag: String, tr: Throwable, vararg args: String) = write(Log.ERROR, tag, arrayOf(*args, tr))
    override fun warn(tag: String, tr: Throwable, vararg args: String) = write(Log.WARN, tag, arrayOf(*args, tr))
    override fun debug(tag: String, vararg args: String) = write(Log.DEBUG, tag, args)
    override fun info(tag: String, vararg args: String) = write(Log.INFO, tag, args)
    override fun logException(tag: String, ex: Exception, vararg args: String) = write(Log.ERROR, tag, arrayOf(ex, *args))
    /**
     * fatal uses Log.ASSERT, Android's highest priority.
     */
    override fun fatal(tag: String, tr: Throwable, vararg args: String) = write(Log.ASSERT, tag, arrayOf(*args, tr))
    override fun verbose(tag: String, vararg args: String) = write(Log.VERBOSE, tag, args)
    override fun trace(tag: String, vararg args: String) = write(Log.VERBOSE, tag, args)
    override fun notice(tag: String, vararg args: String) = write(Log.INFO, tag, args)

    fun <T> listOf(vararg items: T): List<T> = items.toList()

    fun categoryForCast(applicationId: String): String = CastMediaControlIntent.categoryForCast(applicationId)

    /** A field of the app's BuildConfig (LOG_LEVEL, CACHE_LOGS, ...), or null where it has none. */
    fun getConfigValue(context: Context, key: String): Any? = try {
        // get(null) reads a static field. The lookup resolves only when the app's package name is
        // also the package of its BuildConfig class; a missing class or field ends in null.
        Class.forName(context.packageName + ".BuildConfig").getField(key).get(null)
    } catch (e: ReflectiveOperationException) {
        null
    }

    fun getBuildType(context: Context): Any? = getConfigValue(context, "BUILD_TYPE")
}

typealias AppLog = Logger2

/**
 * These extensions pass the receiver as the source, so its class name becomes the tag.
 */
fun Any.log(vararg parts: Any?) = Logger2.log(this, *parts)
fun Any.logDebug(vararg parts: Any?) = Logger2.debug(this, *parts)
fun Any.logI(vararg parts: Any?) = Logger2.info(this, *parts)
fun Any.debug(vararg parts: Any?) = Logger2.debug(this, *parts)
