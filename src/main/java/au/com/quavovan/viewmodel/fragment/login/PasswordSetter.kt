/*
 * Copies a given password into LoginRepo.user as a function object.
 */
package au.com.quavovan.viewmodel.fragment.login

import au.com.quavovan.model.login.LoginRepo

object PasswordSetter : (String) -> Unit {override fun invoke(password: String) { LoginRepo.user.password = password } }
