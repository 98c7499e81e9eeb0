/*
 * Shared no-argument function that does nothing.
 */
package app.stations2

object EmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
