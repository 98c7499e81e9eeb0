/*
 * Callback that clears the login view model's pending flag and returns its Boolean input
 * unchanged.
 */
package app.login

import app.function.UnaryFunction
import app.kotlin.LambdaBase

class ClearPendingLambda(private val viewModel: LoginViewModel) :
    LambdaBase(1), UnaryFunction<Boolean, Boolean> {
    override fun invoke(p1: Boolean): Boolean {
        viewModel.isPending.setValue(false)
        return p1
    }
}
