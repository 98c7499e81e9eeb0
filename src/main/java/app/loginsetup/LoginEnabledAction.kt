/*
 * Sets passwordRequired to true only when the progress bar reports valid input and the emailValid
 * argument is also true.
 */
package app.loginsetup

import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM

class LoginEnabledAction(
    private val viewModel: EmailPasswordFragmentVM,
    private val viewState: EmailPasswordFragmentVM.EmailPasswordView
) : (Boolean) -> Unit {
    override fun invoke(emailValid: Boolean) {
        viewModel.passwordRequired.value = viewState.progressBar.isInputValid() && emailValid
    }
}
