/*
 * Handles the repository's login results while email credentials are linked to a social account.
 * It clears isPending on every outcome and steers LinkSocialAccountViewModel. Success runs startup
 * with StartupCompleteCallback, and pending verification switches to the activation step.
 */
package app.login

import app.kotlin.Logger2
import au.com.quavovan.model.login.LoginSignupCallback
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import startup.StartupManager

class LoginCallback2(private val viewModel: LinkSocialAccountViewModel): LoginSignupCallback {
    override fun onLoginComplete() {
        Logger2.log(this, "onLoginComplete")
        viewModel.isPending.value = false
        StartupManager.current?.start(StartupCompleteCallback(viewModel), false)
    }

    override fun onEmailVerificationPending() {
        Logger2.log(this, "onEmailVerificationPending")
        viewModel.isPending.value = false
        viewModel.screenState.value = AddEmailCredsToSocialActivity.Step.ACTIVATE_ACCOUNT
    }

    override fun onFailure(exception: Exception) {
        // The interface's default onFailure runs first, then this view-specific handling.
        super.onFailure(exception)
        viewModel.isPending.value = false
        val exType = exception.javaClass
        val exMessage = exception.localizedMessage
        Logger2.log(
            this,
            "onFailure in linkEmailCredentialsWithCurrentAccount: $exType: $exMessage"
        )
        // A recent-login-required failure shows the prompt instead of an error message.
        if (exception is FirebaseAuthRecentLoginRequiredException){
            viewModel.binding?.showPrompt()
        }
        else {
            viewModel.binding?.showError(exception.message)
        }
    }

}
