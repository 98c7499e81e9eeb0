/*
 * Copies each new value into the shared LoginRepo user's password.
 */
package app.loginsetup

import au.com.quavovan.model.login.LoginRepo

object SetPasswordAction : (String) -> Unit {
    override fun invoke(value: String) {
        LoginRepo.user.password = value
    }
}
