/*
 * Turns the login repository's sign-up callbacks into a boolean result on a CompletableFuture, and
 * updates the UI through CreateAccountViewModel's binding and screen state. Sign-up complete and
 * verification pending give true. Every failure gives false.
 */
package app.login

import app.kotlin.logDebug
import au.com.quavovan.model.login.LoginSignupCallback
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import startup.CrashlyticsLogger
import java.util.concurrent.CompletableFuture

class CreateAccountLoginCallback(
    private val future: CompletableFuture<Boolean>,
    private val viewModel: CreateAccountViewModel
): LoginSignupCallback {

    override fun onSignUpComplete() {
        CrashlyticsLogger.logDebug("onSignUpComplete")
        future.complete(true)
    }

    override fun onEmailVerificationPending() {
        CrashlyticsLogger.logDebug("onEmailVerificationPending")
        future.complete(true)
        // Setting ACTIVATE_ACCOUNT fires the view model's step observer, which then sends the
        // activation email.
        viewModel.screenState.value = SignupStep.ACTIVATE_ACCOUNT
    }

    override fun onFailure(exception: Exception) {
        CrashlyticsLogger.logDebug("onFailure")
        if(exception is FirebaseAuthUserCollisionException){
            val errorCode = exception.errorCode
            // Both collision codes mean the email already has an account, so the email-exists
            // message is shown instead of the generic error.
            if ("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" == errorCode || "ERROR_EMAIL_ALREADY_IN_USE" == errorCode) {
                viewModel.binding?.showEmailExists()
                future.complete(false)
                return
            }
        }
        exception.message?.let { viewModel.binding?.showError(it) }
        future.complete(false)
    }

    override fun onVerificationEmailSendFailure() {
        CrashlyticsLogger.logDebug("onVerificationEmailSendFailure")
        viewModel.binding?.onVerificationEmailSendFailure()
        future.complete((false))
    }
}
