// Stand-in for com.google.firebase:firebase-auth (FirebaseUser): a view of one account in the
// stand-in's AccountStore; every call reads the account as it is now.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp

class FirebaseUser internal constructor(private val auth: FirebaseAuth, override val uid: String) : UserInfo {

    private val account get() = AccountStore.byUid(uid)

    val firebaseApp: FirebaseApp? get() = auth.app

    override val providerId: String get() = "firebase"
    override val email: String? get() = account?.email
    override val displayName: String? get() = account?.displayName
    override val photoUrl: Uri? get() = account?.photoUrl?.let { Uri.parse(it) }
    override val isEmailVerified: Boolean get() = account?.emailVerified ?: false
    val isAnonymous: Boolean get() = account?.isAnonymous ?: true

    /** One entry for Firebase itself, then one per linked provider, as the real SDK lists them. */
    val providerData: List<UserInfo>
        get() {
            val a = account ?: return emptyList()
            return listOf<UserInfo>(ProviderEntry("firebase", uid, a.email, a.displayName, a.emailVerified)) +
                a.providers.map { (provider, subject) -> ProviderEntry(provider, subject, a.email, a.displayName, a.emailVerified) }
        }

    /** The user id under its short SDK name, as app code reads it. */
    fun c0(): String = uid

    /** Account creation time in milliseconds. */
    val creationTimestamp: Long get() = account?.createdAt ?: 0L

    fun reload(): Task<Void> = FirebaseAuth.call {
        if (account == null) {
            auth.refreshCurrentUser()
            throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        }
        null
    }

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = FirebaseAuth.call {
        account ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        GetTokenResult("local-$uid-${System.currentTimeMillis()}")
    }

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = FirebaseAuth.call {
        AccountStore.link(uid, credential)
        AuthResult(this, false)
    }

    fun sendEmailVerification(): Task<Void> = FirebaseAuth.call {
        AccountStore.requestVerification(uid)
        null
    }

    fun delete(): Task<Void> = FirebaseAuth.call {
        AccountStore.delete(uid)
        auth.onUserDeleted(uid)
        null
    }

    override fun toString(): String = "FirebaseUser(uid=$uid, email=$email)"

    private class ProviderEntry(
        override val providerId: String,
        override val uid: String,
        override val email: String?,
        override val displayName: String?,
        override val isEmailVerified: Boolean
    ) : UserInfo {
        override val photoUrl: Uri? get() = null
    }
}
