package tuples

/** A result with its error, as a plain pair. */
typealias ResultPair<A, B> = Pair<A, B>
