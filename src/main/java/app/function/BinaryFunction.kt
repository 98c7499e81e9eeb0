/*
 * Declares a two-argument function type whose invoke returns R.
 */
package app.function

interface BinaryFunction<P1, P2, R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}
