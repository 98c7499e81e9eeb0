/*
 * Maps each method onto one android.util.Log call at a fixed priority. All of them share the tag
 * fallback and the join in text. The throwable variants hand the throwable to Log, which appends
 * its stack trace.
 */
package app.logging

import android.util.Log

/**
 * Writes tagged messages to the Android log; the messages of one call are joined with ": ".
 */
object LegacyLogger {
    private const val DEFAULT_TAG = "AIM"

    /**
     * Messages ("a", "b") become "a: b"; no messages give an empty string.
     */
    private fun text(message: Array<out String>) = message.joinToString(": ")

    @JvmStatic
    fun debug(tag: String?, vararg message: String) {
        Log.d(tag ?: DEFAULT_TAG, text(message))
    }

    @JvmStatic
    fun debugWithException(tag: String?, e: Exception?, vararg message: String) {
        Log.d(tag ?: DEFAULT_TAG, text(message), e)
    }

    @JvmStatic
    fun info(tag: String?, vararg message: String) {
        Log.i(tag ?: DEFAULT_TAG, text(message))
    }

    @JvmStatic
    fun warn(tag: String?, vararg message: String) {
        Log.w(tag ?: DEFAULT_TAG, text(message))
    }

    @JvmStatic
    fun warnWithThrowable(tag: String?, t: Throwable?, vararg message: String) {
        Log.w(tag ?: DEFAULT_TAG, text(message), t)
    }

    @JvmStatic
    fun error(tag: String?, vararg message: String) {
        Log.e(tag ?: DEFAULT_TAG, text(message))
    }

    @JvmStatic
    fun errorWithThrowable(tag: String?, t: Throwable?, vararg message: String) {
        Log.e(tag ?: DEFAULT_TAG, text(message), t)
    }

    @JvmStatic
    fun fatal(tag: String?, t: Throwable?, vararg message: String) {
        // Log.wtf logs at assert priority and, depending on system settings, may end the process.
        Log.wtf(tag ?: DEFAULT_TAG, text(message), t)
    }

    @JvmStatic
    fun verbose(tag: String?, vararg message: String) {
        Log.v(tag ?: DEFAULT_TAG, text(message))
    }
}
