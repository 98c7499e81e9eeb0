/*
 * Wraps a Java Class so wrappers compare and hash by that class alone, and prints it with a note.
 */
package app.kotlin

class ClassReference(@JvmField val jClass: Class<*>) : ActivityLifecycleListener {
    override fun getJClass(): Class<*> = jClass

    override fun equals(other: Any?): Boolean =
        other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
