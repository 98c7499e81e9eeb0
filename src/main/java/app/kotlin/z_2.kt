package app.kotlin

import android.content.Context

/**
 * Short logging and string helpers of the app's Kotlin support code.
 */
object z_2 {
    /** Debug log. */
    @JvmStatic
    fun F(source: Any?, message: String) = Logger2.debug(source, message)

    /** Debug log. */
    @JvmStatic
    fun o(source: Any?, message: String) = Logger2.log(source, message)

    /** Warning log. */
    @JvmStatic
    fun h0(source: Any?, message: String) = Logger2.warn(source, message)

    /** Error log of [e] with optional messages. */
    @JvmStatic
    fun r(source: Any?, e: Throwable, vararg message: String) = Logger2.error(source, e, *message)

    /** Error log of [e]. */
    @JvmStatic
    fun g0(source: Any?, e: Throwable) = Logger2.error(source, e)

    /** The simple class name of [value], for log lines. */
    @JvmStatic
    fun B(value: Any?): String = value?.javaClass?.simpleName ?: "null"

    /** Whether the path of [url] (query left out) has the file extension [ext]. */
    @JvmStatic
    fun E(url: java.net.URL, ext: String): Boolean = url.path.endsWith(".$ext", ignoreCase = true)

    /** A value computed once, on first use. */
    @JvmStatic
    fun <T> J(initializer: () -> T): Lazy<T> = lazy(initializer)

    /** The build type in the app's BuildConfig, or null when it cannot be read. */
    @JvmStatic
    fun x(context: Context): String? = Logger2.getBuildType(context) as? String
}
