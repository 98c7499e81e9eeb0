package fragment

import app.login.ui.LoginNavigator

/**
 * The login screen's answers to the email step: an unknown email leads to sign-up, an email
 * registered with a social provider to that provider's sign-in.
 */
interface LoginCallbacks : LoginNavigator {
    fun onSignUpSelected()

    fun onSocialSignIn(method: String)

    override fun showLoading() = onSignUpSelected()

    override fun showError(message: String) = onSocialSignIn(message)
}
