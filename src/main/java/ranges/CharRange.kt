package ranges

import progression.getProgressionLastElement

/**
 * Inclusive range of chars stepping by one; it iterates nothing when first is greater than last.
 */
open class CharRange(val first: Char, endInclusive: Char) : Iterable<Char> {

    /**
     * The last element in the progression.
     */
    val last: Char = getProgressionLastElement(first.toInt(), endInclusive.toInt(), step).toChar()

    /**
     * The step of the progression.
     */
    val step: Int get() = 1

    override fun iterator(): CharIterator = CharProgressionIterator(first, last, 1)
}
