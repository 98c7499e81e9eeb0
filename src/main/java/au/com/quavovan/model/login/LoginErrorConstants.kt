/*
 * String codes for login and sign-up failures, each equal to its own name, plus one wrong-password
 * message text.
 */
package au.com.quavovan.model.login

object LoginErrorConstants {

    const val ERROR_USER_NOT_FOUND = "ERROR_USER_NOT_FOUND"
    const val ERROR_EMAIL_ALREADY_IN_USE = "ERROR_EMAIL_ALREADY_IN_USE"
    const val ERROR_WRONG_PASSWORD = "ERROR_WRONG_PASSWORD"
    const val ERROR_NETWORK_CONNECTION = "ERROR_NETWORK_CONNECTION"
    const val ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL = "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL"
    const val ERROR_WRONG_PASSWORD_MESSAGE = "The password entered is invalid"

}
