/*
 * Hosts the login flow, in which a bound view model drives the screen state and the activity
 * answers its view calls by starting other activities, showing alert dialogs or opening a browser
 * fragment in the step container. Fragments reach the activity through callbacks. Those callbacks
 * change screenState, hand over an email LiveData whose observer pushes values into the view
 * model, and detach that observer on navigateNext. openBrowser sets screenState to BROWSER, and
 * onBackPressed uses that state to send back presses to showLoading, which pops the fragment and
 * moves to SIGN_UP. onNewIntent resets the step pager to its first step.
 */
package au.com.quavovan.view.activity.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import au.com.quavovan.R
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.api.Api
import au.com.quavovan.view.activity.home.HomeActivity
import app.browser.BrowserFragment
import app.kotlin.i_2
import app.kotlin.z_2
import com.renvolia.framework.fragments.FragmentStackNavigator as FragmentContainer
import com.renvolia.framework.fragments.FragmentStackNavigatorFactory as FragmentContainerProvider
import com.renvolia.framework.fragments.FragmentPager
import app.databinding.AuthFormBinding as BottomLayoutLoginBinding
import app.databinding.BrowserLinkBinding as ToolbarLoginBinding
import fragment.LoginCallbacks
import logging.Logger
import navigation.FragmentNavigator
import app.login2.BaseBindingActivity
import app.login2.LoginLaunchScreenListener
import app.login.LoginViewModel
import app.login.LoginViewModel.LoginState.BROWSER
import app.login.LoginViewModel.LoginState.EMAIL_USER_SIGNIN
import app.login.LoginViewModel.LoginState.SIGN_UP
import app.login.LoginViewModel.LoginState.SOCIAL_USER_SIGNIN

class LoginActivity : BaseBindingActivity<LoginViewModel, LoginViewModel.LoginView>(), LoginViewModel.LoginView {

    /**
     * Lazily built pager of step fragments created from StepFragmentFactory on
     * stepFragmentContainer; in this activity only onNewIntent reads it.
     */
    val fragmentLazy: Lazy<FragmentPager> = i_2.o(1, R.id.stepFragmentContainer, this, StepFragmentFactory)

    companion object Launcher {

        // Starts LoginActivity and finishes the calling activity so it leaves the back stack; with
        // a null activity both calls are skipped and nothing happens.
        fun launch(activity: Activity?) {
            Logger.d("show login, current activity: $activity")
            activity?.startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finish()
        }

    }

    override fun getViewInterface() = this

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun bindViewModel(viewModel: LoginViewModel) {
        binding.viewModel = viewModel
        val screenListener = LoginLaunchScreenListener(this)
        // Each screenState value is passed to a LoginLaunchScreenListener bound to this activity,
        // and the observer is tied to this activity's lifecycle.
        viewModel.screenState.initWithCurrentAndObserve(this, Observer { screenListener(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar and bottom form are inflated straight into their containers (attach flag
        // true) and share the activity's view model; setting lifecycleOwner lets their layout
        // expressions follow LiveData changes.
        val toolbarBinding: ToolbarLoginBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.toolbar_login, binding.topLayoutContainer, true)
        toolbarBinding.viewModel = viewModel
        toolbarBinding.lifecycleOwner = this

        val bottomLayout: BottomLayoutLoginBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.bottom_layout_login, binding.bottomLayoutContainer, true)
        bottomLayout.viewModel = viewModel
        bottomLayout.lifecycleOwner = this

        // LinkMovementMethod makes link spans in these two texts respond to taps.
        bottomLayout.firstText.movementMethod = LinkMovementMethod.getInstance()
        bottomLayout.secondText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onEmailSubmitted(email: String) {
        Logger.d("show forgot password")
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        // An empty email is left out, so the next screen gets no bundle_email extra rather than a
        // blank one.
        if (email.isNotEmpty()) {
            intent.putExtra("bundle_email", email)
        }
        startActivity(intent)
    }

    /**
     * Email LiveData last passed to bindEmailField, kept so navigateNext can detach emailObserver
     * from it.
     */
    private var currentEmail: NonNullMutableLiveData<String>? = null
    private val emailObserver = Observer<String> { newEmail ->
        Logger.d("new email is $newEmail")
        viewModel.password = newEmail ?: ""
        viewModel.emailField.value = newEmail ?: ""
        // A non-empty email goes to the existing-user password step and returns early; only an
        // empty or null value sets the create-account button status.
        if (!newEmail.isNullOrEmpty()) {
            viewModel.gotoPasswordForExistUser()
            return@Observer
        }
        viewModel.status = SignInButtonStatus.createAccount
    }

    override fun getActivity() = this

    /**
     * Opens the privacy policy URL in the browser fragment under the more_privacy title and
     * returns that title.
     */
    override fun getPassword(): String {
        val terms = getString(R.string.more_privacy)
        openBrowser(terms, Api.privacyPolicyUrl)
        return terms
    }

    /**
     * Shows a BrowserFragment with the given page in the step container, then sets BROWSER so a
     * later back press closes it through showLoading instead of leaving the activity.
     */
    private fun openBrowser(title: String, url: String?) {
        val containerId = binding.stepFragmentContainer.id
        val container = z_2.J(FragmentContainerProvider(this, containerId)).value as FragmentContainer
        val browser = BrowserFragment()
        browser.showPage(title, url)
        FragmentNavigator.show(container, browser)
        viewModel.screenState.value = BROWSER
    }

    /**
     * Callbacks for fragments: most turn a fragment event into a screenState or view model change,
     * and isInputValid accepts every input.
     */
    val callbacks: LoginCallbacks = object : LoginCallbacks {
        override fun bindEmailField(liveData: NonNullMutableLiveData<String>) {
            currentEmail = liveData
            // emailObserver is registered against this activity's lifecycle, so it also stops once
            // the activity is destroyed, even without navigateNext.
            liveData.initWithCurrentAndObserve(this@LoginActivity, emailObserver)
        }

        override fun onSignUpSelected() {
            viewModel.screenState.value = SIGN_UP
        }

        override fun onSocialSignIn(method: String) {
            viewModel.screenState.value = SOCIAL_USER_SIGNIN
            viewModel.socialMethod = method
        }

        override fun setButtonEnabled(enabled: Boolean) {
            viewModel.isLoading.value = enabled
        }

        override fun navigateNext() {
            // When nothing is bound, currentEmail is null and the removal is skipped; afterwards
            // later email changes no longer reach the view model.
            currentEmail?.removeObserver(emailObserver)
            currentEmail = null
        }

        override fun navigateBack() {
            viewModel.screenState.value = EMAIL_USER_SIGNIN
        }

        override fun isInputValid(): Boolean {
            return true
        }
    }

    /**
     * Shows the invalid password dialog; its reset button calls showForgotPassword, and cancel
     * only closes the dialog.
     */
    override fun showSignUp() {
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
                .setCancelable(true)
                .setTitle(getString(R.string.error_invalid_password_title))
                .setMessage(getString(R.string.error_invalid_password))
                .setPositiveButton(getString(R.string.reset)) { _, _ ->
                    showForgotPassword()
                }
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .show()
    }

    override fun showPasswordError() {
        val homeScreenIntent = Intent(this, HomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the task so HomeActivity becomes its root, and
        // finish ends this activity too.
        homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(homeScreenIntent)
        finish()
    }

    override fun showEmailError(message: String?) {
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(getString(R.string.dialog_ok), null)
                .show()
    }

    /**
     * Shows a fixed email error dialog built from string resources; unlike showEmailError it takes
     * no message.
     */
    override fun hideLoading() {
        AlertDialog.Builder(this, R.style.ThemeAlertDialog)
                .setCancelable(true)
                .setTitle(getString(R.string.error_email_title))
                .setMessage(getString(R.string.error_email))
                .setPositiveButton(getString(R.string.dialog_ok), null)
                .show()
    }

    override fun showLoading() {
        val containerId = binding.stepFragmentContainer.id
        val container = z_2.J(FragmentContainerProvider(this, containerId)).value as FragmentContainer
        // Only leave when a fragment is shown in the step container
        if (container.fragmentManager.findFragmentById(container.containerId) != null) {
            // Pops the top back stack entry of the activity's fragment manager and returns the
            // state to SIGN_UP; with an empty container the state stays BROWSER.
            supportFragmentManager.popBackStack()
            viewModel.screenState.value = SIGN_UP
        }
    }

    override fun onUserCreated() {
        val createAccountIntent = Intent(this, CreateAccountActivity::class.java)
        // Only this path adds the screen=createAccount extra; showForgotPassword starts the same
        // activity without it.
        createAccountIntent.putExtra("screen", "createAccount")
        startActivity(createAccountIntent)
    }

    override fun showForgotPassword() {
        Logger.d("showActivateAccountScreen")
        val createAccountIntent = Intent(this, CreateAccountActivity::class.java)
        startActivity(createAccountIntent)
    }

    /**
     * Opens the terms URL in the browser fragment and returns its more_terms title, in the same
     * way as getPassword.
     */
    override fun getEmail(): String {
        val email = getString(R.string.more_terms)
        openBrowser(email, Api.termsUrl)
        return email
    }

    override fun showAddEmailCreds(email: String, method: String?) {
        AddEmailCredsToSocialActivity.start(this, email, method)
    }

    override fun onBackPressed() {
        // Example: after getEmail opens the terms page the state is BROWSER, so back calls
        // showLoading, which pops the page and sets SIGN_UP; a second back press then takes the
        // default path.
        when (viewModel.screenState.value) {
            BROWSER -> showLoading()
            else -> super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reading fragmentLazy.value builds the pager on first use; showStep(0, true) returns it
        // to the first step whenever a new intent arrives.
        val loginTracker = fragmentLazy.value
        loginTracker.showStep(0, true)
    }
}
