/*
 * Copies the view's password into the view model, using an empty string when no view is attached.
 */
package app.login

import app.function.Thunk
import app.kotlin.LambdaBase

class ViewModelTitleUpdater(private val viewModel: LoginViewModel) : LambdaBase(0), Thunk<Unit> {
    override fun invoke() {
        val pw = viewModel.view?.getPassword() ?: ""
        viewModel.password = pw
    }
}
