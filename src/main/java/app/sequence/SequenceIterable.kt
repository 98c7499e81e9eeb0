/*
 * Exposes a SourceSequence as an Iterable, with each iterator() call delegating to the sequence's
 * own iterator.
 */
package app.sequence

import app.source.SourceSequence

class SequenceIterable(source: SourceSequence) : Iterable<Any?> {
    val iterable: Sequence<Any?> = source

    override fun iterator(): Iterator<Any?> {
        return iterable.iterator()
    }
}
