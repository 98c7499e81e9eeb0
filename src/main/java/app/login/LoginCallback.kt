/*
 * Turns the outcome of a login attempt into view calls and completes a Boolean future. The future
 * gets true for pending email verification or a finished login, and false for every failure.
 * Failures are split into unknown user, wrong password and anything else, each with its own view
 * reaction. A finished login also raises the pending flag and starts startup.
 */
package app.login

import app.kotlin.logDebug
import au.com.quavovan.model.login.LoginSignupCallback
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import startup.CrashlyticsLogger
import startup.StartupManager
import java.util.concurrent.CompletableFuture

class LoginCallback(
    private val future: CompletableFuture<Boolean>,
    private val viewModel: LoginViewModel) : LoginSignupCallback {


    override fun onEmailVerificationPending() {
        viewModel.view?.showForgotPassword()
        future.complete(true)
    }

    override fun onFailure(exception: Exception) {
        CrashlyticsLogger.logDebug("onFailure $exception")
        // Unknown user: loading is hidden and no message is shown.
        if (exception is FirebaseAuthInvalidUserException &&
            "ERROR_USER_NOT_FOUND" == exception.errorCode
        ) {
            viewModel.view?.hideLoading()
            future.complete(false)
            return
        }

        // A wrong password is detected by its Firebase error code or by message text. For example,
        // a plain exception whose message contains "the password entered is INVALID" still
        // matches, because case is ignored.
        if ((exception is FirebaseAuthInvalidCredentialsException
            && "ERROR_WRONG_PASSWORD" == exception.errorCode)
            || (exception.message != null
            && exception.message!!.contains("The password entered is invalid",
                ignoreCase = true))) {
            viewModel.view?.showSignUp()
            future.complete(false)
            return
        }
        // Any other failure shows its raw message, which may be null, as an email error.
        viewModel.view?.showEmailError(exception.message)
        future.complete(false)
    }

    override fun onLoginComplete() {
        // The future completes first; pending is then raised, and startup runs only when a
        // StartupManager is current.
        future.complete(true)
        viewModel.isPending.setValue(true)
        StartupManager.current?.start(StartupCompleteHandler(viewModel), false)
    }
}
