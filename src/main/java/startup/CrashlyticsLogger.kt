/*
 * Implements the app's logger interface by writing every call to LegacyLogger, and for some levels
 * also appending a line to the Crashlytics log. Info and exception messages reach Crashlytics only
 * outside release builds. Warn, error, trace and verbose always reach it, while debug, fatal and
 * notice stay local. The object's initialiser runs a Crashlytics setup step in non-release builds.
 */
package startup

import android.content.pm.ApplicationInfo
import android.util.Log
import app.logging.LegacyLogger
import app.logging2.Logger2 as LogWriter
import au.com.quavovan.model.isReleaseBuild
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.Collections
import zb.k0_2
import zb.p_2
import zb.r_2

object CrashlyticsLogger : LogWriter {

    override fun debug(tag: String, vararg message: String) =
        LegacyLogger.debug(tag, *message)

    override fun info(tag: String, vararg message: String) {
        LegacyLogger.info(tag, *message)
        if (!isReleaseBuild()) {
            // Message parts are joined with ": ", so tag "Net" with parts "a" and "b" logs "Net:
            // a: b".
            Firebase.crashlytics.log("$tag: ${message.joinToString(": ")}")
        }
    }
    override fun warn(tag: String, t: Throwable, vararg message: String) {
        LegacyLogger.warnWithThrowable(tag, t, *message)
        // The throwable's string form sits between the tag and the joined message, for example
        // "Net: java.io.IOException: boom a: b".
        Firebase.crashlytics.log("$tag: $t ${message.joinToString(": ")}")
    }
    override fun error(tag: String, t: Throwable, vararg message: String) {
        LegacyLogger.errorWithThrowable(tag, t, *message)
        Firebase.crashlytics.log("$tag: $t ${message.joinToString(": ")}")
    }
    override fun fatal(tag: String, t: Throwable, vararg message: String) {
        LegacyLogger.fatal(tag, t, *message)
    }
    override fun logException(tag: String, e: Exception, vararg message: String) {
        LegacyLogger.debugWithException(tag, e, *message)
        if (!isReleaseBuild()) {
            Firebase.crashlytics.log("$tag: $e ${message.joinToString(": ")}")
        }
    }
    override fun trace(tag: String, vararg message: String) {
        LegacyLogger.error(tag, *message)
        Firebase.crashlytics.log("$tag: ${message.joinToString(": ")}")
    }
    override fun verbose(tag: String, vararg message: String) {
        LegacyLogger.warn(tag, *message)
        Firebase.crashlytics.log("$tag: ${message.joinToString(": ")}")
    }
    override fun notice(tag: String, vararg message: String) =
        LegacyLogger.verbose(tag, *message)

    /** Logs [message] like [info], under this logger's name. */
    fun log(message: String) = info("CrashlyticsLogger", message)

    /** Logs [message] like [debug], under this logger's name. */
    fun d(message: String) = debug("CrashlyticsLogger", message)

    /**
     * Alias of d.
     */
    fun logDebug(message: String) = d(message)

    /**
     * Alias of d; the message is only logged and nothing is checked.
     */
    fun assumeDebug(message: String) = d(message)

    /** Logs [message] as a warning (logcat and Crashlytics), under this logger's name. */
    fun logWarning(message: String) = verbose("CrashlyticsLogger", message)

    /**
     * Runs once, on first access to the object. It calls userMetadata.b(). If that throws
     * IllegalArgumentException, the exception is rethrown only when the app is debuggable;
     * otherwise it is logged and the step ends. On success, an unmodifiable view of userMetadata.a
     * is wrapped in p_2 and passed to controller.e.a.
     */
    init {
        // Non-release builds set a Crashlytics custom key; a bad key only throws when the app is debuggable
        if (!isReleaseBuild()) {
            val controller: r_2 = Firebase.crashlytics.a.f
            val userMetadata: k0_2 = controller.d
            val keySet = try {
                userMetadata.b()
                true
            } catch (e: IllegalArgumentException) {
                val context = controller.a
                // A null context counts as not debuggable, so in that case the exception is
                // swallowed.
                if (context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    throw e
                }
                Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                false
            }
            if (keySet) {
                val keys = Collections.unmodifiableMap(userMetadata.a)
                controller.e.a(p_2(controller, keys))
            }
        }
    }
}
