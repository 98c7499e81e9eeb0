package collections

/** Array helpers used by the permission code. */
object CollectionUtils {
    @JvmStatic
    fun <T> contains(array: Array<out T>, value: T): Boolean = array.contains(value)

    @JvmStatic
    fun join(array: Array<out Any?>, separator: String): String = array.joinToString(separator)

    /** Joins [array] with [separator] after [prefix]; [defaults] is unused. */
    @JvmStatic
    fun joinToString(array: IntArray, separator: String, prefix: String?, defaults: Int): String =
        array.joinToString(separator, prefix ?: "")
}
