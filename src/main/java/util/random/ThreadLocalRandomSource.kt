/*
 * Supplies random values from the calling thread's ThreadLocalRandom, fetched fresh on each call.
 */
package util.random

import ej.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource internal constructor() : a_2() {
    override fun e(): Random = ThreadLocalRandom.current()

    /**
     * The result lies between from (inclusive) and until (exclusive); from >= until throws
     * IllegalArgumentException.
     */
    override fun d(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
