/*
 * Applies mapper lazily to each element of the wrapped sequence. Each iterator() call opens a
 * fresh source iterator, and each next() pulls one source element and returns its mapped value.
 */
package app.sequence

import app.function.UnaryFunction

class MappedSequence<T, R>(val sequence: Sequence<T>, val mapper: UnaryFunction<in T, out R>) : Sequence<R> {
    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iter = sequence.iterator()

            override fun hasNext(): Boolean {
                return iter.hasNext()
            }

            override fun next(): R {
                return mapper.invoke(iter.next())
            }

        }
    }
}
