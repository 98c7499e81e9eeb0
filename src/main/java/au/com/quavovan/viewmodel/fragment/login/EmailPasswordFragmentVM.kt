/*
 * Drives an email-and-password form: it watches email typing, checks the email after a pause, and
 * enables the continue button according to the result. attachView must run first, since it stores
 * the screen, connects the LiveData fields to their observers on the view lifecycle owner, picks
 * the explainer text and adds a resume observer. Each email edit disables the button, clears
 * emailAvailable and restarts a 500 ms debounced checkEmailId, which passes CheckEmailExistsAction
 * and RequestFormAction to doWithNetworkOrElse. onEmailCheckResult then applies the outcome and
 * completes the caller's future.
 */
package au.com.quavovan.viewmodel.fragment.login

import app.activity.BaseActivity
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import au.com.quavovan.R
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.doWithNetworkOrElse
import au.com.quavovan.model.launchWithDebounce
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.strings.StringRepo
import kotlinx.coroutines.Job
import app.lifecycle.BoundController
import app.loginsetup.CheckEmailExistsAction
import app.loginsetup.LoginEnabledAction
import app.loginsetup.SetPasswordAction as PasswordInputObserver
import app.loginsetup.PasswordLengthAction
import app.loginsetup.SetEmailAction as PlayerConfig
import app.loginsetup.RequestFormAction
import startup.CrashlyticsLogger
import app.login.ui.LoginNavigator
import app.kotlin.logDebug
import app.viewmodel.ViewModelBase
import java.util.concurrent.CompletableFuture

class EmailPasswordFragmentVM : ViewModelBase<EmailPasswordFragmentVM.EmailPasswordView>() {

    /** The attached screen, set in attachView. */
    var screen: EmailPasswordView? get() = binding; set(value) { binding = value }

    val emailInput: NonNullMutableLiveData<String> = NonNullMutableLiveData("")
    val passwordInput: NonNullMutableLiveData<String> = NonNullMutableLiveData("")
    val emailAvailable: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)
    val passwordRequired: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)
    val checkingEmail: MutableLiveData<Boolean> = MutableLiveData(false)
    val explainerText: NonNullMutableLiveData<String> = NonNullMutableLiveData("")

    /**
     * The previous job is passed to launchWithDebounce on every keystroke, and the returned job
     * replaces it.
     */
    private var debounceJob: Job? = null

    @JvmField val emailWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // The button stays off and any earlier true in emailAvailable is cleared until the
            // debounced check for the new text reports back.
            screen?.progressBar?.setButtonEnabled(false)
            emailAvailable.value = false
            debounceJob = viewModelScope.launchWithDebounce(debounceJob, 500) { checkEmailId(this@EmailPasswordFragmentVM) }
        }
        override fun afterTextChanged(editable: Editable) {}
    }

    override fun onStart() {
        super.onStart()
        screen?.getViewLifecycleOwner()?.lifecycle?.removeObserver(emailIdCheckerOnViewResume)
    }

    override fun onStop() {
        super.onStop()
        screen?.progressBar?.navigateNext()
    }

    override fun attachView(callback: BoundController.BindingCallback<*>) {
        (callback as EmailPasswordView).run {
            screen = this
            onAttached(this@EmailPasswordFragmentVM)
            emailInput.observe(this.getViewLifecycleOwner(), PlayerConfig)
            passwordInput.observe(this.getViewLifecycleOwner(), PasswordInputObserver)
            emailAvailable.initWithCurrentAndObserve(this.getViewLifecycleOwner(), LoginEnabledAction(this@EmailPasswordFragmentVM, this))
            // The navigator's isInputValid chooses which explainer string is shown.
            if (!progressBar.isInputValid()) explainerText.value = StringRepo.get(R.string.add_email_explainer)
            else explainerText.value = StringRepo.get(R.string.email_login_signup_explainer)
            getViewLifecycleOwner().lifecycle.addObserver(emailIdCheckerOnViewResume)
        }
    }

    /**
     * On every resume, re-runs the email check when some text was entered, then copies both inputs
     * into LoginRepo.user, even when they are empty.
     */
    private val emailIdCheckerOnViewResume = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (emailInput.value.isNotEmpty()) checkEmailId(this@EmailPasswordFragmentVM)
            LoginRepo.user.email = emailInput.value
            LoginRepo.user.password = passwordInput.value
        }
    }

    interface EmailPasswordView : BoundController.BindingCallback<EmailPasswordFragmentVM> {
        val networkChecker: BaseActivity?
        val progressBar: LoginNavigator
        fun getViewLifecycleOwner(): LifecycleOwner
        fun launchNoNetwork(thunk: () -> Unit)
    }

    companion object {
        @JvmStatic
        fun checkEmailId(vm: EmailPasswordFragmentVM) {
            CrashlyticsLogger.logDebug("checkEmailId")
            // If screen or networkChecker is null, neither action is started; the button is
            // disabled whenever a screen is attached.
            vm.screen?.networkChecker?.doWithNetworkOrElse(CheckEmailExistsAction(vm), RequestFormAction(vm))
            vm.screen?.progressBar?.setButtonEnabled(false)
        }

        @JvmStatic
        fun onEmailCheckResult(vm: EmailPasswordFragmentVM, future: CompletableFuture<Boolean>) {
            vm.checkingEmail.value = false
            if (vm.emailAvailable.value) {
                // The password length check is attached only when both emailAvailable and
                // passwordRequired are true and a screen is attached.
                if (vm.passwordRequired.value) vm.screen?.run { vm.passwordInput.initWithCurrentAndObserve(getViewLifecycleOwner(),
                    PasswordLengthAction(this)
                ) }
            } else vm.screen?.progressBar?.setButtonEnabled(true)
            future.complete(true)
        }
    }
}
