package ej

import kotlin.random.Random

/**
 * A Kotlin [Random] drawing from the java.util.Random that [e] returns; [d] gives an int in
 * from until until.
 */
abstract class a_2 : Random() {
    abstract fun e(): java.util.Random

    open fun d(from: Int, until: Int): Int = super.nextInt(from, until)

    override fun nextBits(bitCount: Int): Int = e().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = e().nextInt()

    override fun nextInt(from: Int, until: Int): Int = d(from, until)

    override fun nextLong(): Long = e().nextLong()

    override fun nextDouble(): Double = e().nextDouble()
}
