/*
 * Despite the name, skips the first count elements of the wrapped sequence and yields the rest.
 * Each iterator has its own remaining counter, and the skipping happens on the first hasNext or
 * next call rather than at creation. A negative count is rejected at construction.
 */
package app.sequence

class TakeSequence<T>(val sequence: Sequence<T>, val count: Int) : Sequence<T>, DroppableSequence<T> {
    init {
        if (count < 0) {
            throw IllegalArgumentException("count must be non-negative, but was $count.".toString())
        }
    }

    override fun drop(n: Int): TakeSequence<T> {
        // Drops combine by addition, so count 2 followed by drop(3) skips 5 elements.
        val count = this.count + n
        // If the sum overflows to a negative value, as with count Int.MAX_VALUE plus 1, this
        // instance is wrapped and skips n more instead.
        return if (count < 0) TakeSequence(this, n) else TakeSequence(sequence, count)
    }

    override operator fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            val iterator: Iterator<T>

            var remaining: Int
                private set

            init {
                iterator = sequence.iterator()
                remaining = count
            }

            // Skips the elements that have not been dropped yet
            private fun drop() {
                // Once remaining reaches 0, later calls cost only this check. If the source runs
                // out first, remaining stays positive and hasNext reports false.
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next()
                    remaining--
                }
            }

            override fun next(): T {
                drop()
                return iterator.next()
            }

            override fun hasNext(): Boolean {
                drop()
                return iterator.hasNext()
            }
        }
    }
}
