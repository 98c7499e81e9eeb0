/*
 * Routes the login screen's single button through screenState. Social sign-in hands off to the
 * add-credentials view, email sign-in calls the repository and waits on a future, and every other
 * state registers the email as a new user. attach sets the button label for each state and builds
 * the clickable terms and forgot-password text. Those spans either move screenState to BROWSER or
 * pass the current email to the view. The email and provider fields used by submit are held here.
 */
package app.login

import android.text.SpannableStringBuilder
import app.lifecycle.BoundController
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.doWithNetworkOrElse
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.model.strings.setUnderlineAndClickableSpan
import au.com.quavovan.view.activity.login.LoginActivity
import java.util.concurrent.CompletableFuture

class LoginViewModel : BaseAuthViewModel<LoginViewModel.LoginView>() {

    @JvmField val forgotPasswordText =
        SpannableStringBuilder(StringRepo.get(au.com.quavovan.R.string.forgotten_password_link_text))

    @JvmField var termsText: SpannableStringBuilder? = null

    @JvmField val emailInput = NonNullMutableLiveData("")

    /**
     * Starts on LAUNCH_SCREEN, so the first label is the sign-up text.
     */
    @JvmField val screenState = NonNullMutableLiveData(LoginState.LAUNCH_SCREEN)

    var password: String? = null

    /** Provider of the account the entered email belongs to, set by the screen for social sign-in. */
    var socialMethod: String? = null

    val loginButtonText = StringRepo.get(au.com.quavovan.R.string.login_btn_text)
    val signUpButtonText = StringRepo.get(au.com.quavovan.R.string.sign_up_next)
    val getStartedButtonText = StringRepo.get(au.com.quavovan.R.string.get_started_btn_text)

    //Email active in current form
    val emailField = NonNullMutableLiveData("")

    //Last email passed to LoginRepo.newUser
    var lastEmail: String? = emailField.value

    override fun attach(view: LoginView) {
        super.attach(view)
        binding = view
        view.onAttached(this)
        screenState.initWithCurrentAndObserve(view.getActivity(), { state ->
            buttonLabel.value = when (state) {
                LoginState.EMAIL_USER_SIGNIN -> loginButtonText

                LoginState.LAUNCH_SCREEN, LoginState.SOCIAL_USER_SIGNIN ->
                    signUpButtonText

                else -> getStartedButtonText
            }
        })
        // The terms spans are built once per view model instance and kept for later attaches.
        if (termsText == null) {
            val termsOfServiceStr = StringRepo.get(au.com.quavovan.R.string.terms_of_services)
            val privacyStr = StringRepo.get(au.com.quavovan.R.string.privacy_policy)
            val termsStr =
                StringRepo.get(au.com.quavovan.R.string.tnc_line1) + termsOfServiceStr +
                        StringRepo.get(au.com.quavovan.R.string.and) + privacyStr
            termsText = SpannableStringBuilder(termsStr)
            binding?.let {
                // Passes the start index of each link word and its length. For example, if the
                // first line has 20 characters, the terms link starts at index 20 and covers
                // termsOfServiceStr.length characters.
                termsText!!.setUnderlineAndClickableSpan(
                    termsText!!.indexOf(termsOfServiceStr),
                    termsOfServiceStr.length,
                    view.getActivity().getColor(au.com.quavovan.R.color.white),
                    { screenState.value = LoginState.BROWSER }
                )
            }
            binding?.let {
                termsText!!.setUnderlineAndClickableSpan(
                    termsText!!.indexOf(privacyStr),
                    privacyStr.length,
                    view.getActivity().getColor(au.com.quavovan.R.color.white),
                    { screenState.value = LoginState.BROWSER }
                )
            }
        }

        // Applied on every attach and covers the whole text. A click sends whatever email is in
        // emailField at that moment to the view.
        forgotPasswordText.setUnderlineAndClickableSpan(
            0,
            forgotPasswordText.length,
            view.getActivity().getColor(au.com.quavovan.R.color.white),
            { binding?.onEmailSubmitted(emailField.value) })

    }

    override fun getButtonText() = loginButtonText

    override fun getTitleText() = StringRepo.get(au.com.quavovan.R.string.login_default_title)

    /**
     * The button and submit share one path, so the view can also call submit directly.
     */
    override fun onButtonClick() = submit()

    fun submit() {
        when (screenState.value) {
            // Social sign-in hands the current email and the account's provider to the view.
            LoginState.SOCIAL_USER_SIGNIN ->
                binding?.showAddEmailCreds(emailField.value, socialMethod)

            // LoginCallback completes the future, and isPending is cleared in thenApply for either
            // result.
            LoginState.EMAIL_USER_SIGNIN -> {
                binding?.getActivity()?.let {
                    it.doWithNetworkOrElse(task = {
                        // Set when the sign-in starts, so a sign-in that completes at once still
                        // ends cleared. With no network, the error's retry calls submit again.
                        isPending.value = true
                        CompletableFuture<Boolean>().also {
                            LoginRepo.loginSignUpWithEmail(LoginCallback(it, this))
                        }.thenApply { isSuccess ->
                            isPending.value = false
                            isSuccess
                        }
                    }, onNoNetwork = {
                        binding?.showNetworkError { submit() }
                    })
                }
            }

            else -> {
                val emailValue = emailField.value
                if (lastEmail != emailValue) {
                    lastEmail = emailValue
                    LoginRepo.newUser(emailValue)
                }
                binding?.onUserCreated()
            }
        }
    }

    interface LoginView : BoundController.BindingCallback<LoginViewModel> {

        fun getActivity(): LoginActivity

        fun getEmail(): String

        fun getPassword(): String?

        fun showAddEmailCreds(email: String, method: String?)

        fun onUserCreated()

        fun onEmailSubmitted(email: String)

        fun showLoading()

        fun showForgotPassword()

        fun showSignUp()

        fun showEmailError(message: String?)

        fun showPasswordError()

        fun showNetworkError(
            reload: () -> Unit
        )

        fun hideLoading()

    }

    /**
     * attach reads this for the button label, and BROWSER is entered from the terms links.
     */
    enum class LoginState {
        SIGN_UP, LAUNCH_SCREEN, EMAIL_USER_SIGNIN, SOCIAL_USER_SIGNIN, BROWSER
    }
}
