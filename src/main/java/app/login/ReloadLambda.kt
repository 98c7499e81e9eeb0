/*
 * Zero-argument callback that calls submit on the captured LoginViewModel.
 */
package app.login

import app.function.Thunk
import app.kotlin.LambdaBase

class ReloadLambda(private val viewModel: LoginViewModel) : LambdaBase(0), Thunk<Unit> {
    override fun invoke() { viewModel.submit() }
}
