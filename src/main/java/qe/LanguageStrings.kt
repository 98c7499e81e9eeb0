/*
 * Loads two error messages from Android string resources at construction. The default is the auth
 * pair; type 1 selects the connectivity and playback pair. toString labels the result to match.
 */
package qe

import android.content.Context
import au.com.quavovan.R

class LanguageStrings(context: Context?, private val type: Int = 0) {

    // region Public Properties
    val primaryError: String
    val secondaryError: String
    // endregion

    // region Init
    init {
        val notCase = type != 1
        // A null context leaves both messages empty.
        primaryError = if (notCase) context?.getString(R.string.auth_network_error) ?: ""
                       else context?.getString(R.string.connectivity_error) ?: ""
        secondaryError = if (notCase) context?.getString(R.string.auth_facebook_generic_error ) ?: ""
                         else context?.getString(R.string.playback_error) ?: ""
    }
    // endregion

    // region Overrides
    override fun toString(): String {
        // Folds every type other than 1 to 0, for example 2 prints as LanguageStrings, matching
        // the pair init chose.
        return when (if (type == 1) 1 else 0) {
            0 -> "LanguageStrings(networkError='$primaryError', facebookGenericError='$secondaryError')"
            else -> "PlayerLanguageStrings(connectionError='$primaryError', playbackError='$secondaryError')"
        }
    }
    // endregion
}
