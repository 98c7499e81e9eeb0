// Stand-in for com.google.firebase:firebase-auth (AuthCredential and the email, Google and
// Facebook credentials). A provider credential carries the subject it signs in as: the token
// itself stands for the provider's account, since no provider is asked here.
package com.google.firebase.auth

import org.json.JSONObject
import java.util.Base64

abstract class AuthCredential internal constructor(val provider: String) {
    internal abstract val subject: String?
    internal open val email: String? get() = null
    internal open val displayName: String? get() = null
    open val signInMethod: String get() = provider
}

class EmailAuthCredential internal constructor(override val email: String, internal val password: String) :
    AuthCredential(EmailAuthProvider.PROVIDER_ID) {
    override val subject: String get() = email
    override val signInMethod: String get() = EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD
}

class GoogleAuthCredential internal constructor(val idToken: String?, val accessToken: String?) :
    AuthCredential(GoogleAuthProvider.PROVIDER_ID) {
    /** The claims of a JWT id token ("sub", "email", "name"); empty for any other token. */
    private val claims: JSONObject? by lazy {
        val parts = idToken?.split('.') ?: return@lazy null
        if (parts.size != 3) return@lazy null
        try {
            JSONObject(String(Base64.getUrlDecoder().decode(parts[1].trimEnd('='))))
        } catch (e: Exception) {
            null
        }
    }
    override val subject: String? get() = claims?.optString("sub")?.ifEmpty { null } ?: idToken ?: accessToken
    override val email: String? get() = claims?.optString("email")?.ifEmpty { null }
    override val displayName: String? get() = claims?.optString("name")?.ifEmpty { null }
}

class FacebookAuthCredential internal constructor(val accessToken: String) :
    AuthCredential(FacebookAuthProvider.PROVIDER_ID) {
    override val subject: String get() = accessToken
}

object EmailAuthProvider {
    const val PROVIDER_ID = "password"
    const val EMAIL_PASSWORD_SIGN_IN_METHOD = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken, accessToken)
}

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = FacebookAuthCredential(accessToken)
}
