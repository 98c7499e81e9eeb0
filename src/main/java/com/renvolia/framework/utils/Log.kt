package com.renvolia.framework.utils

import android.content.Context
import app.kotlin.Logger2

/** One-argument logging for the Java classes: the message goes to logcat under the tag "App". */
object Log {
    /** Set by [init]; messages below its level (0 logs everything, 6 only errors) are dropped. */
    private var minLevel: Int = 0

    /** Called once by the older application with its log settings. */
    @JvmStatic fun init(context: Context, config: LogConfig) {
        minLevel = config.logLevel.toInt()
    }

    @JvmStatic fun v(message: String?) { if (minLevel <= 2) Logger2.verbose(null, message) }
    @JvmStatic fun d(message: String?) { if (minLevel <= 3) Logger2.debug(null, message) }
    @JvmStatic fun i(message: String?) { if (minLevel <= 4) Logger2.info(null, message) }
    @JvmStatic fun w(message: String?) { if (minLevel <= 5) Logger2.warn(null, message) }
    @JvmStatic fun w(message: String?, error: Throwable?) = w("$message: ${error?.stackTraceToString()}")
    @JvmStatic fun e(message: String?) { if (minLevel <= 6) Logger2.error(null, message) }
    @JvmStatic fun e(stackTrace: Array<StackTraceElement>?) = e(stackTrace?.joinToString("\n") ?: "null")
}
