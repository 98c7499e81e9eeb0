/*
 * Copies each new value into the shared LoginRepo user's email.
 */
package app.loginsetup

import au.com.quavovan.model.login.LoginRepo

object SetEmailAction : (String) -> Unit {
    override fun invoke(value: String) {
        LoginRepo.user.email = value
    }
}
