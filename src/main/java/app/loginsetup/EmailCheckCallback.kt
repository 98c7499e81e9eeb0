/*
 * Receives the result of the email lookup started by CheckEmailExistsAction and updates the shared
 * user, the view model flags and the progress bar. Only onFailure completes the pending future
 * directly: it completes it with false and clears checkingEmail. The other two callbacks pass the
 * future to onEmailCheckResult.
 */
package app.loginsetup

import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.login.LoginSignupCallback
import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM
import auth.ProviderType
import startup.CrashlyticsLogger
import java.util.concurrent.CompletableFuture

class EmailCheckCallback(
    private val viewModel: EmailPasswordFragmentVM,
    private val future: CompletableFuture<Boolean>
) : LoginSignupCallback {
    /**
     * Records method as the user's provider. A method other than the email provider shows an error
     * naming it and marks the email unavailable. A matching method navigates back and marks it
     * available.
     */
    override fun onEmailDoesExist(method: String) {
        CrashlyticsLogger.assumeDebug("onEmailDoesExist with $method")

        LoginRepo.user.provider = method
        val providerName: String = ProviderType.EMAIL.providerName
        if (providerName != method) {
            viewModel.binding?.progressBar?.showError(method)
            viewModel.emailAvailable.value = false
        } else {
            viewModel.binding?.progressBar?.navigateBack()
            viewModel.emailAvailable.value = true
        }

        EmailPasswordFragmentVM.onEmailCheckResult(viewModel, future)
    }

    override fun onEmailDoesNotExist() {
        CrashlyticsLogger.assumeDebug("onEmailDoesNotExist")

        // onEmailCheckResult runs before emailAvailable is set to false, so at that point it still
        // sees the previous value.
        EmailPasswordFragmentVM.onEmailCheckResult(viewModel, future)
        viewModel.binding?.progressBar?.showLoading()
        viewModel.emailAvailable.value = false
    }

    override fun onFailure(exception: Exception) {
        // The interface's default handling runs before the debug log and the state changes below.
        super.onFailure(exception)

        CrashlyticsLogger.assumeDebug("onFailure in check email $exception")
        viewModel.checkingEmail.value = false
        future.complete(false)
    }
}
