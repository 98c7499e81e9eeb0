package si

/**
 * List helpers.
 */
object k_2 {

    /** The last element of [list]; throws NoSuchElementException when it is empty. */
    @JvmStatic
    fun <T> C0(list: List<T>): T = list.last()
}
