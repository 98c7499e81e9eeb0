package app.logging2

/**
 * Every method takes a tag first. Only error, warn, fatal and logException take a throwable. The
 * other levels log plain strings.
 */
interface Logger2 {

    /**
     * Print the stack trace [tr] to the the error log
     * @param tr stack trace
     * @param args strings
     */
    fun error(tag: String, tr: Throwable, vararg args: String)
    /**
     * Print the stack trace [tr] to the the warning log
     * @param tr stack trace
     * @param args strings
     */
    fun warn(tag: String, tr: Throwable, vararg args: String)

    /**
     * Log in the debug log
     * @param args strings
     */
    fun debug(tag: String, vararg args: String)
    /**
     * Log in the info log
     * @param args strings
     */
    fun info(tag: String, vararg args: String)
    /**
     * The [ex] stack trace followed by the [args] strings messages in the error log.
     * @param ex exception
     * @param args strings
     */
    fun logException(tag: String, ex: Exception, vararg args: String)
    /**
     * Log in the fatal log
     * @param args strings
     */
    fun fatal(tag: String, tr: Throwable, vararg args: String)

    /**
     * Log in the verbose log
     * @param args strings
     */
    fun verbose(tag: String, vararg args: String)

    /**
     * Log in the trace log
     * @param args strings
     */
    fun trace(tag: String, vararg args: String)

    /**
     * Log in the notice log
     * @param args strings
     */
    fun notice(tag: String, vararg args: String)
}
