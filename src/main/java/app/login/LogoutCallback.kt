/*
 * One-shot logout listener: on logout it removes itself from LoginRepo's listeners, then navigates
 * the view back.
 */
package app.login

import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.login.LogoutListener

class LogoutCallback(
    private val view: LinkSocialAccountViewModel.View2) : LogoutListener {
    override fun onLogout() {
        LoginRepo.getLogoutListeners().remove(this)
        view.navigateBack()
    }
}
