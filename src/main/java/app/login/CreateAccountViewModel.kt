/*
 * Drives the multi-step account creation screen. Each click moves screenState forward one step,
 * and the NEWSLETTER step starts the email sign-up. The sign-up outcome comes back through
 * CreateAccountLoginCallback, which completes a future and may set screenState to
 * ACTIVATE_ACCOUNT. The observer registered in attach then sends the activation email. attach must
 * run before steps change, because that observer is only registered there.
 */
package app.login

import app.lifecycle.BoundController
import au.com.quavovan.R
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.doWithNetworkOrElse
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.view.activity.login.CreateAccountActivity
import java.util.concurrent.CompletableFuture

class CreateAccountViewModel : BaseAuthViewModel<CreateAccountViewModel.CreateAccountView>() {

    /**
     * Starts at SET_PASSWORD. Every later assignment is seen by the observer set up in attach.
     */
    @JvmField val screenState: NonNullMutableLiveData<SignupStep> = NonNullMutableLiveData(SignupStep.SET_PASSWORD)

    override fun attach(view: CreateAccountView) {
        super.attach(view)
        screenState.initWithCurrentAndObserve(view.getActivity(), { step: SignupStep ->
            if (step != SignupStep.SET_LOCATION) buttonLabel.value = StringRepo.get(R.string.sign_up_next)
            when (step){
                SignupStep.ACTIVATE_ACCOUNT ->{
                    LoginRepo.sendActivationEmail()
                }
                else -> {

                }
            }
        })
    }

    override fun getButtonText() = StringRepo.get(R.string.sign_up_next)

    override fun getTitleText() = StringRepo.get(R.string.create_account_title)

    override fun onButtonClick() {
        when (screenState.value) {
            SignupStep.SET_PASSWORD,
            SignupStep.SET_NAME,
            SignupStep.SET_YOB,
            SignupStep.SET_GENDER -> {
                // nextScreenState comes from the step itself. A null result leaves the screen on
                // the current step.
                val nextScreenState = screenState.value?.nextScreenState
                if (nextScreenState != null) screenState.value = nextScreenState
            }

            SignupStep.SET_LOCATION -> {
                // The !! throws when binding is null, so a view must be bound here. A value of 0
                // counts as no location chosen: it shows the required message and the step does
                // not advance.
                val locationReference: Int = binding?.getSelectedLocation()!!
                if (locationReference == 0) binding?.showLocationRequired()
                else {
                    val nextScreenState = screenState.value?.nextScreenState
                    if (nextScreenState != null) screenState.value = nextScreenState
                }
            }

            SignupStep.NEWSLETTER -> {
                isLoading.value = false
                binding?.showLoading()
                binding?.getActivity()?.let {
                    it.doWithNetworkOrElse(
                        task = {
                            isPending.value = true
                            val future = CompletableFuture<Boolean>()
                            LoginRepo.loginSignUpWithEmail(CreateAccountLoginCallback(future, this))
                            future.thenApply { isSuccess ->
                                isPending.value = false
                                isSuccess
                            }
                        },
                        onNoNetwork ={
                            binding?.showNetworkError{}
                        },
                    )
                }
            }

            SignupStep.ACTIVATE_ACCOUNT -> {
                binding?.showActivationScreen()
            }

            else -> {}
        }
    }

    interface CreateAccountView : BoundController.BindingCallback<CreateAccountViewModel> {

        fun getActivity(): CreateAccountActivity

        fun showLocationRequired()

        fun getSelectedLocation(): Int

        fun showLoading()

        fun showActivationScreen()

        fun showError(message: String?)

        fun onVerificationEmailSendFailure()

        fun showEmailExists()

        fun showNetworkError(onRetry: () -> Unit)

    }
}
