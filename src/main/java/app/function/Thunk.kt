/*
 * Declares a zero-argument function type; LogoutRegistration and ReloadLambda implement it.
 */
package app.function

interface Thunk<R> : Function<R> {
    fun invoke(): R
}
