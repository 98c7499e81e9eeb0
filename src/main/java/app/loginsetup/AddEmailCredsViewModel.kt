/*
 * Drives the screen that adds email credentials to a social login. In attachView, a known email
 * (LoginRepo.user.email first, then fallbackEmail) replaces the welcome text and moves the step
 * from SET_EMAIL to SET_PASSWORD. Both updates happen before the view receives onAttached, so the
 * view sees the final state.
 */
package app.loginsetup

import au.com.quavovan.R
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity
import app.lifecycle.BoundController
import app.viewmodel.ViewModelBase

class AddEmailCredsViewModel : ViewModelBase<AddEmailCredsViewModel.AddEmailCredsView>() {
    val step = NonNullMutableLiveData(AddEmailCredsToSocialActivity.Step.SET_EMAIL)
    @JvmField val welcomeMessage = NonNullMutableLiveData(StringRepo.get(R.string.start_add_email_creds_welcome))
    @JvmField val descMessage = NonNullMutableLiveData(StringRepo.get(R.string.start_add_email_creds_desc))
    /**
     * Only consulted in attachView, so it has an effect only when set before the view attaches.
     */
    var fallbackEmail: String? = null

    override fun attachView(view: BoundController.BindingCallback<*>) {
        binding = view as AddEmailCredsView
        (LoginRepo.user.email ?: fallbackEmail)?.let {
            welcomeMessage.value = it
            step.value = AddEmailCredsToSocialActivity.Step.SET_PASSWORD
        }
        view.onAttached(this)
    }

    interface AddEmailCredsView : BoundController.BindingCallback<AddEmailCredsViewModel>
}
