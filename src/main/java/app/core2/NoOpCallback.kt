/*
 * A completion action that does nothing, which Core uses when the app is disabled.
 */
package app.core2

object NoOpCallback : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
