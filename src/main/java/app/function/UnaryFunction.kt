/*
 * Declares a one-argument function type; ClearPendingLambda and ScreenStateHandler implement it.
 */
package app.function

interface UnaryFunction<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}
