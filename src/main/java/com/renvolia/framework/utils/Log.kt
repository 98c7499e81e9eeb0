package com.renvolia.framework.utils

import app.kotlin.Logger2

/** One-argument logging for the Java classes: the message goes to logcat under the tag "App". */
object Log {
    @JvmStatic fun v(message: String?) = Logger2.verbose(null, message)
    @JvmStatic fun d(message: String?) = Logger2.debug(null, message)
    @JvmStatic fun i(message: String?) = Logger2.info(null, message)
    @JvmStatic fun w(message: String?) = Logger2.warn(null, message)
    @JvmStatic fun e(message: String?) = Logger2.error(null, message)
}
