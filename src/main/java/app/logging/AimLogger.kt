/*
 * Writes log lines to Android's Log under the fixed tag "AIM", filtered by the level in the
 * current config. Every level method follows the same order: it formats the message, calls a hook
 * on every additional provider in the config, and returns early if the configured level's value is
 * below the method's level, otherwise it writes to logcat. Because providers are called before the
 * level check, they see every call even when logcat output is suppressed. findLogFiles separately
 * collects content URIs for up to three log files in the cache directory.
 */
package app.logging

import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import app.logging2.LogLevel
import app.logging2.Logger2
import debug.DebugManager
import java.io.File

object AimLogger : Logger2 {
    var config: LoggerConfig = LoggerConfig.DEFAULT

    /**
     * Joins msg and the extras: ("a", "b", "c") gives "a : b: c", no extras gives "a : " with a
     * trailing separator, and a null renders as "null".
     */
    fun formatMessage(msg: String?, vararg additionalInfo: String?) =
        "${msg} : ${additionalInfo.joinToString(": ")}"

    override fun info(tag: String, vararg message: String) {
        val line = formatMessage(tag, *message)
        config.additionalLogProviders.forEach { it.i() }
        // Output is written only when the configured level's value is at least INFO's value; a
        // lower value suppresses it, while the providers above have already been called.
        if (config.logLevelDefaultProvider.value < LogLevel.INFO.value) return
        Log.i("AIM", line)
    }

    override fun debug(msg: String, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.d() }
        if (config.logLevelDefaultProvider.value < LogLevel.DEBUG.value) return
        Log.d("AIM", line)
    }

    override fun verbose(msg: String, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.v() }
        if (config.logLevelDefaultProvider.value < LogLevel.VERBOSE.value) return
        Log.v("AIM", line)
    }

    /**
     * Uses the verbose hook, the VERBOSE threshold and Log.v, the same path as verbose().
     */
    override fun notice(msg: String, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.v() }
        if (config.logLevelDefaultProvider.value < LogLevel.VERBOSE.value) return
        Log.v("AIM", line)
    }

    override fun warn(msg: String, throwable: Throwable, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.warnThrowable() }
        if (config.logLevelDefaultProvider.value < LogLevel.WARNING.value) return
        Log.w("AIM", line, throwable)
    }

    override fun error(msg: String, t: Throwable, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.errorThrowable() }
        if (config.logLevelDefaultProvider.value < LogLevel.ERROR.value) return
        Log.e("AIM", line, t)
    }

    /**
     * Takes the same path as error(): the errorThrowable hook, the ERROR threshold and Log.e with
     * the throwable attached.
     */
    override fun fatal(msg: String, t: Throwable, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.errorThrowable() }
        if (config.logLevelDefaultProvider.value < LogLevel.ERROR.value) return
        Log.e("AIM", line, t)
    }

    /**
     * Uses the verbose hook, the VERBOSE threshold and Log.v, like verbose() and notice().
     */
    override fun trace(msg: String, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.v() }
        if (config.logLevelDefaultProvider.value < LogLevel.VERBOSE.value) return
        Log.v("AIM", line)
    }

    /**
     * Gated at the DEBUG threshold and written with Log.d, so the exception's stack trace appears
     * at debug level.
     */
    override fun logException(msg: String, exception: Exception, vararg message: String) {
        val line = formatMessage(msg, *message)
        config.additionalLogProviders.forEach { it.debugException() }
        if (config.logLevelDefaultProvider.value < LogLevel.DEBUG.value) return
        Log.d("AIM", line, exception)
    }

    /**
     * Returns an empty list when DebugManager.context is null; otherwise it returns one URI for
     * each candidate file that exists, in order. The URI uses the authority
     * "<packageName>.debug.InitProvider" and is built before the existence check, so FileProvider
     * must map the cache directory for every candidate name.
     */
    fun findLogFiles(): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        val context = DebugManager.context
        if (context != null) {
            for (i in 0 until 3) {
                val filename =
                    "app_log.txt${if (i > 0) ".${i}" else ""}"
                val file1 = File(context.cacheDir,  filename)
                val uri1 = FileProvider.getUriForFile(context, "${context.packageName}.debug.InitProvider", file1)
                val file2 = File(DebugManager.context?.cacheDir, filename)
                if (file2.exists()) uris.add(uri1)
            }
        }
        return uris
    }
}
