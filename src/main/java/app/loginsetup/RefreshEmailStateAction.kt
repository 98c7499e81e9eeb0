/*
 * Reruns the email-id check for the view model, without the debug marker that DebouncedCheckAction
 * logs.
 */
package app.loginsetup

import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM

class RefreshEmailStateAction(private val viewModel: EmailPasswordFragmentVM) : () -> Unit {
    override fun invoke() {
        EmailPasswordFragmentVM.checkEmailId(viewModel)
    }
}
