/*
 * Wraps one iterator as a Sequence, so every iterator() call returns the same, already-advancing
 * instance.
 */
package app.sequence

class IteratorSequence(val iter: Iterator<Any?>) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> {
        return iter
    }
}
