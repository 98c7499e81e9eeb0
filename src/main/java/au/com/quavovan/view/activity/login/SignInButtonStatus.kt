package au.com.quavovan.view.activity.login

import app.login.LoginViewModel
import app.login.LoginViewModel.LoginState.EMAIL_USER_SIGNIN

/** What the login screen's button offers for the email typed so far. */
enum class SignInButtonStatus { signIn, createAccount }

/** The button's status as its label shows it: the sign-up label offers to create an account. */
var LoginViewModel.status: SignInButtonStatus
    get() = if (buttonLabel.value == signUpButtonText) SignInButtonStatus.createAccount else SignInButtonStatus.signIn
    set(value) {
        buttonLabel.value = if (value == SignInButtonStatus.createAccount) signUpButtonText else loginButtonText
    }

/** Moves to the password sign-in of an existing account. */
fun LoginViewModel.gotoPasswordForExistUser() {
    screenState.value = EMAIL_USER_SIGNIN
}
