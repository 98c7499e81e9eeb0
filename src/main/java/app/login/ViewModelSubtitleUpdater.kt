/*
 * Copies the view's email text into emailInput, using an empty string when no view is attached.
 */
package app.login

import app.function.Thunk
import app.kotlin.LambdaBase

class ViewModelSubtitleUpdater(private val viewModel: LoginViewModel) :
   LambdaBase(0), Thunk<Unit> {
    override fun invoke() {
        val email = viewModel.view?.getEmail() ?: ""
        viewModel.emailInput.value = email
    }
}
