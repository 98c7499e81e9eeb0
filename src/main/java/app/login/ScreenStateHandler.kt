/*
 * Maps each step of the social-account linking flow to the button label, loading and submitting
 * flags of LinkSocialAccountViewModel. ACTIVATE_ACCOUNT also sends the activation email. A null
 * step, or any other step, changes nothing.
 */
package app.login

import app.function.UnaryFunction
import app.kotlin.LambdaBase
import au.com.quavovan.R
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity.Step

class ScreenStateHandler(private val viewModel: LinkSocialAccountViewModel) :
        LambdaBase(1), UnaryFunction<Step?, Unit> {

    override fun invoke(step: Step?) {
        when (step) {
            // WELCOME keeps the label set in attach and sets both flags true.
            Step.WELCOME -> {
                viewModel.isLoading.setValue(true)
                viewModel.isSubmitting.setValue(true)
            }
            Step.SET_EMAIL -> {
                viewModel.isLoading.setValue(false)
                viewModel.buttonLabel.setValue(StringRepo.get(R.string.sign_up_next))
                viewModel.isSubmitting.setValue(true)
            }
            // SET_PASSWORD leaves isLoading at its previous value.
            Step.SET_PASSWORD -> {
                viewModel.buttonLabel.setValue(StringRepo.get(R.string.add_email_creds_done))
                viewModel.isSubmitting.setValue(false)
            }
            Step.ACTIVATE_ACCOUNT -> {
                // Runs each time the handler receives ACTIVATE_ACCOUNT, so receiving it again
                // sends another email.
                LoginRepo.sendActivationEmail()
                viewModel.buttonLabel.setValue(StringRepo.get(R.string.login_btn_text))
                viewModel.isSubmitting.setValue(false)
            }
            else -> { }
        }
    }
}
