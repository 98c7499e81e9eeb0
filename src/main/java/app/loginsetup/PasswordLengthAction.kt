/*
 * Enables the button once the password has at least six characters: length 5 disables it and
 * length 6 enables it.
 */
package app.loginsetup

import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM

class PasswordLengthAction(private val state: EmailPasswordFragmentVM.EmailPasswordView) :
    (String) -> Unit {
    override fun invoke(value: String) {
        state.progressBar.setButtonEnabled(value.length >= 6)
    }
}
