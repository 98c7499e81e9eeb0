/*
 * Click action that adds a LogoutCallback before logging out, so the listener is registered when
 * the logout notification arrives.
 */
package app.login

import app.function.Thunk
import app.kotlin.LambdaBase
import au.com.quavovan.model.login.LoginRepo

class LogoutRegistration(private val view: LinkSocialAccountViewModel.View2) :
    LambdaBase(0), Thunk<Unit> {
    override fun invoke() {
        LoginRepo.getLogoutListeners().add(LogoutCallback(view))
        LoginRepo.logout()
    }
}
