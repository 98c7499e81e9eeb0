/*
 * Validates a typed email after a 500 ms debounce and sends a password reset on click. attach
 * creates the email LiveData from the view's text and attaches two observers to the activity:
 * email changes schedule validation, and validation results set isLoading. attach must run before
 * onButtonClick, since email is lateinit.
 */
package app.login

import app.kotlin.logDebug
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.lifecycle.BoundController
import app.validation.isValidEmail
import au.com.quavovan.R
import au.com.quavovan.model.launchWithDebounce
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.view.activity.login.ForgotPasswordActivity
import kotlinx.coroutines.Job
import startup.CrashlyticsLogger

class ForgotPasswordViewModel : BaseAuthViewModel<ForgotPasswordViewModel.ForgotPasswordView>() {

    @get:JvmName("getEmailLiveData") lateinit var email: MutableLiveData<String>
    private var validationJob: Job? = null
    /**
     * Despite its name, this holds true when the email fails isValidEmail and false when it
     * passes.
     */
    @JvmField val emailValid: MutableLiveData<Boolean> = MutableLiveData(true)

    override fun attach(view: ForgotPasswordView) {
        super.attach(view)
        email = MutableLiveData(view.getEmailText())
        email.observe(view.getActivity(), {email ->
            CrashlyticsLogger.logDebug("email - $email")
            // The previous job is handed to the debounce helper and the returned one is stored, so
            // the next change sees the latest pending job.
            validationJob = viewModelScope.launchWithDebounce(
                validationJob,
                500L,
                { emailValid.value = !email.isValidEmail() }
            )
        })
        emailValid.observe(view.getActivity(), {emailErrorEnabled ->
            CrashlyticsLogger.logDebug("emailErrorEnabled - $emailErrorEnabled")
            isLoading.value = !emailErrorEnabled
        })

    }

    override fun getButtonText() = StringRepo.get(R.string.reset)

    override fun getTitleText() = StringRepo.get(R.string.forgotten_password_title)

    /**
     * A null email does nothing. Otherwise onResetSent runs right after the request is issued, and
     * no result is checked here.
     */
    override fun onButtonClick() {
        email.value?.let {
            LoginRepo.sendPasswordReset(it)
            binding?.onResetSent()
        }
    }

    interface ForgotPasswordView : BoundController.BindingCallback<ForgotPasswordViewModel> {
        fun getActivity(): ForgotPasswordActivity

        fun close()

        fun getEmailText(): String?

        fun onResetSent()
    }
}
