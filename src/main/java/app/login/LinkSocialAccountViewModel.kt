/*
 * Drives the screen that adds email credentials to an account signed in through a social provider.
 * screenState holds the current step. attach wires ScreenStateHandler to screenState, so the
 * button label and the flags follow each step. onButtonClick acts on the current step: it moves to
 * the next step, starts social login or linking, or logs out and navigates back. Results come back
 * through LoginRepo callbacks, which reach the view through the nullable view reference.
 */
package app.login

import android.text.SpannableStringBuilder
import androidx.lifecycle.t_2
import app.kotlin.AppLog
import app.lifecycle.BoundController
import app.login.ui.StartAddEmailCredsFragment
import app.loginsetup.AddEmailCredsViewModel
import au.com.quavovan.R
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.login.AuthInitListener
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.login.LoginSignupCallback
import au.com.quavovan.model.login.NewSocialSignUpAttemptException
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.model.strings.setUnderlineAndClickableSpan
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import app.kotlin.text.n_2
import startup.ObserverAdapter
import startup.StartupManager

class LinkSocialAccountViewModel :
    BaseAuthViewModel<LinkSocialAccountViewModel.View2>() {

    /**
     * Must be set before the button is pressed; when it is null, a WELCOME click goes straight to
     * logout.
     */
    var provider: String? = null
    /**
     * Starts at WELCOME and is advanced by onButtonClick and by onStartConversionProcess.
     */
    val screenState = NonNullMutableLiveData(AddEmailCredsToSocialActivity.Step.WELCOME)
    /**
     * Built once per instance; attach makes its whole length white and clickable.
     */
    @JvmField val underlinedText = SpannableStringBuilder(StringRepo.get(R.string.use_a_different_account))
    /**
     * ScreenStateHandler sets this true on WELCOME and SET_EMAIL and false on SET_PASSWORD and
     * ACTIVATE_ACCOUNT.
     */
    @JvmField val isSubmitting = NonNullMutableLiveData(false)

    /**
     * super.attach must run first: it stores the view and creates buttonLabel, which
     * ScreenStateHandler writes.
     */
    override fun attach(view: View2) {
        super.attach(view)
        // ScreenStateHandler, wrapped in an ObserverAdapter, receives step changes while the
        // view's lifecycle owner allows.
        screenState.initWithCurrentAndObserve(view.getLifecycleOwner(),
            ObserverAdapter(ScreenStateHandler(this), 6))

        // Skipped entirely when no StartupManager is current. Clicking the span runs
        // LogoutRegistration, so navigating back waits for the logout notification.
        StartupManager.current?.let { underlinedText.setUnderlineAndClickableSpan(0,
            underlinedText.length, it.context.getColor(R.color.white), LogoutRegistration(view)::invoke) }
    }

    override fun getButtonText(): String {
        return StringRepo.get(R.string.get_started_btn_text)
    }

    override fun getTitleText(): String {
        return StringRepo.get(R.string.add_email_social_title)
    }

    /**
     * Acts on the step at the moment of the click; a step not listed below does nothing.
     */
    override fun onButtonClick() {
        when (screenState.value) {
            AddEmailCredsToSocialActivity.Step.WELCOME -> {
                // Social login is tried only when provider is set and n_2.w0 returns false for it
                // and "facebook". Every other WELCOME case falls through to the logout below.
                provider?.let {
                    if (!n_2.w0(it, "facebook", true)) {
                        LoginRepo.loginWithSocial(object : LoginSignupCallback {
                            override fun onFailure(exception: Exception) {
                                AppLog.info(this,
                                    "onFailure $exception")
                                AnalyticsRepo.resetUpgradeAccountEventCount()
                                // A new-account attempt gets its own prompt; any other failure
                                // shows its message, which may be null.
                                if (exception is NewSocialSignUpAttemptException) {
                                    view?.showNewAccountPrompt()
                                } else {
                                    view?.showError(exception.message)
                                }
                            }

                            override fun onStartConversionProcess(
                                    provider: String?,
                                    uid: String?) {
                                AppLog.info(this,
                                    "onStartLinkingEmailCredentials $provider and $uid")
                                // Adopts the step held by the embedded fragment's
                                // AddEmailCredsViewModel. For example, if that step is SET_EMAIL,
                                // ScreenStateHandler switches the label to the sign-up-next text.
                                if (screenState.value.fragment
                                                is StartAddEmailCredsFragment) {
                                    screenState.setValue((((screenState.value.fragment
                                                        as StartAddEmailCredsFragment)
                                                            .viewModel
                                                                as AddEmailCredsViewModel)
                                                        .step.value))

                                } else {
                                    view?.showError(null)
                                }
                            }

                        })
                        // Returning here stops the logout below from running once social login has
                        // started.
                        return
                    }
                }
                // All three outcomes navigate back; only the signed-out case is logged as
                // expected.
                LoginRepo.logout(object : AuthInitListener {
                    override fun onAuthInitWithSignedOutUser() {
                        AppLog.info(this, "onAuthInitWithSignedOutUser")
                        view?.navigateBack()
                    }

                    override fun onUnverifiedUserSignedIn() {
                        AppLog.warn(this,
                            "onUnverifiedUserSignedIn - wasn't expected on logout")
                        view?.navigateBack()
                    }

                    override fun onUserSignedIn() {
                        AppLog.warn(this,
                            "onUserSignedIn - wasn't expected on logout")
                        view?.navigateBack()
                    }
                })
            }
            AddEmailCredsToSocialActivity.Step.SET_EMAIL -> {
                screenState.setValue(AddEmailCredsToSocialActivity.Step.SET_PASSWORD)
            }
            // isPending is raised before linking starts; LoginCallback2 receives this view model
            // to report the result.
            AddEmailCredsToSocialActivity.Step.SET_PASSWORD -> {
                isPending.setValue(true)
                LoginRepo.linkEmailCredentialsToCurrentAccount(LoginCallback2(this))
            }
            // After activation the user is logged out and sent back, whatever auth state the
            // logout reports.
            AddEmailCredsToSocialActivity.Step.ACTIVATE_ACCOUNT -> {
                LoginRepo.logout(object : AuthInitListener {
                    override fun onAuthInitWithSignedOutUser() {
                        AppLog.info(this,
                            "onAuthInitWithSignedOutUser")
                        view?.navigateBack()
                    }

                    override fun onUnverifiedUserSignedIn() {
                        AppLog.warn(this,
                            "onUnverifiedUserSignedIn - wasn't expected on logout")
                        view?.navigateBack()
                    }

                    override fun onUserSignedIn() {
                        AppLog.warn(this,
                            "onUserSignedIn - wasn't expected on logout")
                        view?.navigateBack()
                    }
                })
            }
            else -> { }
        }
    }

    /**
     * Operations the bound view must provide; getLifecycleOwner scopes the screenState observer.
     */
    interface View2 : BoundController.BindingCallback<LinkSocialAccountViewModel> {
        fun showNewAccountPrompt()
        fun showError(error: String?)
        fun showPrompt()
        fun getLifecycleOwner(): t_2
        fun showLoading()
        fun navigateBack()
    }
}
