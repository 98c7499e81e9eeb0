/*
 * Declares handleLifecycle, which takes an r_2 owner and two values and returns nothing.
 */
package app.function

import androidx.lifecycle.r_2

interface TripleFunction<P1, P2, P3, R> : Function<R> {

    fun handleLifecycle(
        owner: r_2,
        p1: P1, p2: P2
    )
}
