package au.com.quavovan.view.activity.login

import app.login.ui.LoginNavigator
import au.com.quavovan.model.NonNullMutableLiveData

/**
 * The email step as the add-email-to-social-account screen sees it: the email check's outcomes
 * (already registered, in use by another provider, free) and the form state.
 */
interface SocialEmailListener : LoginNavigator {
    fun onEmailUpdated(email: NonNullMutableLiveData<String>)

    fun onAccountExists()

    fun onEmailInUse(method: String)

    fun onRequestStarted()

    fun onLoadingChanged(loading: Boolean)

    fun isSignUpFlow(): Boolean

    fun onEmailConfirmed()

    override fun bindEmailField(mutableLiveData: NonNullMutableLiveData<String>) = onEmailUpdated(mutableLiveData)

    override fun navigateBack() = onAccountExists()

    override fun showError(message: String) = onEmailInUse(message)

    override fun showLoading() = onRequestStarted()

    override fun setButtonEnabled(enabled: Boolean) = onLoadingChanged(enabled)

    override fun isInputValid() = isSignUpFlow()

    override fun navigateNext() = onEmailConfirmed()
}
