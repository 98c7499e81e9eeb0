/*
 * Yields chars from first to last by step, both included; last must lie a whole number of steps
 * from first.
 */
package ranges

import java.util.NoSuchElementException

class CharProgressionIterator(first: Char, val last: Char, val step: Int) : CharIterator() {
    private var hasNext: Boolean   = if (step > 0) first <= last else first >= last
    private var next : Int  = if (hasNext) first.toInt() else last.toInt()

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // E.g. 'a' to 'c' by 1 gives a, b, c; when empty, the first call throws.
        if (value == last.toInt()) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
