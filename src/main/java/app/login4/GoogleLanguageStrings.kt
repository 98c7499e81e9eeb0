/*
 * Reads the sign-in error messages from string resources once, at construction, so later locale
 * changes are not reflected; with a null context every message is the empty string.
 * GoogleSignInHandler picks one of these by status code as the text of the exception it reports.
 * toString lists all seven values under the IDPGoogleLanguageStrings label.
 */
package app.login4

import android.content.Context
import au.com.quavovan.R

class GoogleLanguageStrings(context: Context?) {
    val networkError: String = context?.getString(R.string.auth_network_error) ?: ""
    val googleSignInCanceled: String = context?.getString(R.string.auth_google_sign_in_canceled) ?: ""
    val googleSignInFailed: String = context?.getString(R.string.auth_google_sign_in_failed) ?: ""
    val googleSignInInProgress: String = context?.getString(R.string.auth_google_sign_in_progress) ?: ""
    val googleSignInRequired: String = context?.getString(R.string.auth_google_sign_in_required) ?: ""
    val googleSignInInvalidAccount: String  = context?.getString(R.string.auth_google_sign_in_account_invalid) ?: ""
    val googleSignInInternalError: String = context?.getString(R.string.auth_google_sign_in_internal_error) ?: ""

    override fun toString(): String {
        return "IDPGoogleLanguageStrings(networkError='$networkError', googleSignInCanceled='$googleSignInCanceled', " +
                "googleSignInFailed='$googleSignInFailed', googleSignInCurrentlyInProgress='$googleSignInInProgress', " +
                "googleSignInRequired='$googleSignInRequired', googleSignInInvalidAccount='$googleSignInInvalidAccount', " +
                "googleSignInInternalError='$googleSignInInternalError')"
    }
}
