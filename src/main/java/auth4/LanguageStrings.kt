/*
 * Loads the auth messages the user sees from Android string resources, once, at construction. With
 * a null context, networkError and the confirm-password fields become empty strings and the other
 * fields stay null, which getErrorMessage turns into an empty message.
 */
package auth4

import android.content.Context
import au.com.quavovan.R

/**
 *  strings that can be customized
 */
class LanguageStrings(context: Context?) {
    val networkError: String = context?.getString(R.string.auth_network_error) ?: ""
    val invalidCredential: String? = context?.getString(R.string.firebase_invalid_credential)
    val invalidEmail: String? = context?.getString(R.string.firebase_badly_formatted_email)
    val wrongPassword: String? = context?.getString(R.string.firebase_invalid_password)
    val accountExists: String? = context?.getString(R.string.firebase_account_already_exists_with_different_credentials)
    val emailInUse: String? = context?.getString(R.string.firebase_email_address_in_use_by_another_account)
    val accountDisabled: String? = context?.getString(R.string.firebase_account_disabled)
    val userNotFound: String? = context?.getString(R.string.firebase_user_not_found)
    val weakPassword: String? = context?.getString(R.string.firebase_weak_password)
    /**
     * Values are read only once, so picking up a later locale change needs a new instance.
     */
    val confirmPasswordTitle: String = context?.getString(R.string.firebase_confirm_password_dialog_title) ?: ""
    val confirmPasswordHint: String = context?.getString(R.string.firebase_confirm_password_dialog_hint) ?: ""
}
