/*
 * Extends ri.a_2 with a read-only integer arity that every implementer must supply.
 */
package app.kotlin

interface ArityFunction<out R> : ri.a_2<R> {
    val arity: Int
}
