/*
 * Passes a RefreshEmailStateAction to the bound view's launchNoNetwork; with no view bound it does
 * nothing.
 */
package app.loginsetup

import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM

class RequestFormAction(private val viewModel: EmailPasswordFragmentVM) : () -> Unit {
    override fun invoke() {
        viewModel.binding?.launchNoNetwork(RefreshEmailStateAction(viewModel))
    }
}
