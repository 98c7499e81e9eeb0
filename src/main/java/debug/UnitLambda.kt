/*
 * Defines a private no-argument function object whose invocation does nothing.
 */
package debug

private object UnitLambda : () -> Unit { override fun invoke() = Unit }
