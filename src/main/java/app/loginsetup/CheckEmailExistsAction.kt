/*
 * Starts a check of whether the entered email is already registered and returns a future that the
 * lookup callback completes later.
 */
package app.loginsetup

import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM
import startup.CrashlyticsLogger
import app.validation.isValidEmail
import java.util.concurrent.CompletableFuture

class CheckEmailExistsAction(private val viewModel: EmailPasswordFragmentVM) : () -> CompletableFuture<Boolean> {
    override fun invoke(): CompletableFuture<Boolean> {
        val logTag = "checkEmailIdAssumingNetwork"
        CrashlyticsLogger.assumeDebug(logTag)

        val future = CompletableFuture<Boolean>()

        val userInput: String? = viewModel.emailInput.value
        // Invalid input completes the future at once with true and leaves checkingEmail untouched.
        // Valid input sets checkingEmail and passes the future to EmailCheckCallback.
        if (userInput.isValidEmail()) {
            viewModel.checkingEmail.value = true

            LoginRepo.checkEmailExist(viewModel.emailInput.value, EmailCheckCallback(viewModel, future))
        } else {
            future.complete(true)
        }

        return future
    }
}
