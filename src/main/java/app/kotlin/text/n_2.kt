package app.kotlin.text

/** String helpers of the app's Kotlin support code. */
object n_2 {
    /** Whether [text] starts with [prefix], ignoring case when [ignoreCase] is set. */
    @JvmStatic
    fun w0(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}
