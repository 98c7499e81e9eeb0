/*
 * Callbacks for each step and outcome of login and sign-up; every method has an empty default, so
 * implementers override only what they need.
 */
package au.com.quavovan.model.login

interface LoginSignupCallback {

    fun onEmailDoesNotExist() {

    }

    fun onEmailDoesExist(method: String) {

    }

    fun onStartConversionProcess(currentSignInMethod: String?, newSignInMethod: String?) {

    }

    fun onSignUpComplete() {

    }

    fun onEmailVerificationPending() {

    }

    fun onLoginComplete() {

    }

    fun onVerificationEmailSendFailure() {

    }

    fun onFailure(exception: Exception) {

    }
}
