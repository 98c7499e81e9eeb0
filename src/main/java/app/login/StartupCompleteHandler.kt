package app.login

import au.com.quavovan.model.startup.StartupHelper
import au.com.quavovan.model.startup.StartupHelper.StartupCallback.Status

/**
 * Follows the startup run after an email login: a signed-in outcome moves on to home (the view's
 * showPasswordError); any other outcome clears the pending state and shows the view's error.
 */
class StartupCompleteHandler(private val viewModel: LoginViewModel) : StartupHelper.StartupCallback {
    override fun onCompleteWithStatus(status: Any) {
        when (status) {
            Status.STATUS_INITIALISED_SIGNED_IN, Status.ALREADY_INITIALISED_SIGNED_IN ->
                viewModel.binding?.showPasswordError()

            else -> {
                viewModel.isPending.value = false
                viewModel.binding?.hideLoading()
            }
        }
    }
}
