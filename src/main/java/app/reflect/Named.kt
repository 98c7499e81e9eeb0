/*
 * Gives every implementer a read-only name property.
 */
package app.reflect

interface Named<R> {

    val name: String

}
