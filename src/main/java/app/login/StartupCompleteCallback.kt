/*
 * Reacts to startup completion while a social account is being linked. Both signed-in statuses
 * show the loading view through the link view model's binding, and any other status does nothing.
 */
package app.login

import au.com.quavovan.model.startup.StartupHelper
import au.com.quavovan.model.startup.StartupHelper.StartupCallback.Status

class StartupCompleteCallback(
    private val viewModel: LinkSocialAccountViewModel
) : StartupHelper.StartupCallback {

    override fun onCompleteWithStatus(status: Any) {
        when (status) {
            Status.STATUS_INITIALISED_SIGNED_IN -> {
                viewModel.binding?.showLoading()
            }

            Status.ALREADY_INITIALISED_SIGNED_IN -> {
                viewModel.binding?.showLoading()
            }

            else -> {}
        }
    }
}
