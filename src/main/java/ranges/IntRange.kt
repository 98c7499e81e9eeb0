package ranges

/**
 * A range of values of type `Int`.
 */
class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1)  {

    override fun isEmpty(): Boolean = first > last


    override fun equals(other: Any?): Boolean {
        if (other !is IntRange) {
            return false
        }
        return isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last
    }


    override fun hashCode(): Int {
        // Equal ranges must hash alike, so all empty ranges share -1; e.g. 2..5 hashes to 31*2+5 =
        // 67.
        return if (isEmpty()) -1 else 31 * first + last
    }


    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY = IntRange(1, 0)
    }
}
