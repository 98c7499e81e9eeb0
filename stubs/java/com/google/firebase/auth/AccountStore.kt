// Stand-in for the Firebase Auth back end (part of the firebase-auth stand-in): the account
// table kept on this machine. Saved as JSON to the file named by the system property
// "firebase.auth.store" when it is set, otherwise kept in memory for the process.
package com.google.firebase.auth

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID

internal object AccountStore {

    class Account(
        val uid: String,
        var email: String?,
        var password: String?,
        var emailVerified: Boolean,
        val providers: MutableMap<String, String>,
        val createdAt: Long,
        var displayName: String? = null,
        var photoUrl: String? = null
    ) {
        val isAnonymous: Boolean get() = providers.isEmpty()
    }

    private val accounts = LinkedHashMap<String, Account>()
    private var loaded = false

    /** Emails for which a password reset was requested, in order; read by tests and tools. */
    val passwordResetRequests = ArrayList<String>()
    /** Emails to which a verification mail was "sent". */
    val verificationRequests = ArrayList<String>()

    private val file: File? get() = System.getProperty("firebase.auth.store")?.let { File(it) }

    @Synchronized
    fun byUid(uid: String): Account? { load(); return accounts[uid] }

    @Synchronized
    fun byEmail(email: String): Account? {
        load()
        return accounts.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    }

    @Synchronized
    fun create(email: String, password: String): Account {
        checkEmail(email)
        if (password.length < 6) throw FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]", "Password should be at least 6 characters")
        if (byEmail(email) != null) throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        val account = Account(newUid(), email.trim(), password, false, mutableMapOf(EmailAuthProvider.PROVIDER_ID to email.trim()), System.currentTimeMillis())
        accounts[account.uid] = account
        save()
        return account
    }

    @Synchronized
    fun createAnonymous(): Account {
        load()
        val account = Account(newUid(), null, null, false, mutableMapOf(), System.currentTimeMillis())
        accounts[account.uid] = account
        save()
        return account
    }

    @Synchronized
    fun signInWithPassword(email: String, password: String): Account {
        checkEmail(email)
        val account = byEmail(email)
            ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        if (account.password == null || account.password != password) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        }
        return account
    }

    /** Returns the account and whether it was created by this sign-in. */
    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Pair<Account, Boolean> {
        load()
        if (credential is EmailAuthCredential) {
            return signInWithPassword(credential.email, credential.password) to false
        }
        val subject = credential.subject
            ?: throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        accounts.values.firstOrNull { it.providers[credential.provider] == subject }?.let { return it to false }
        val email = credential.email
        if (email != null) {
            byEmail(email)?.let {
                throw FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL", "An account already exists with the same email address but different sign-in credentials.")
            }
        }
        val account = Account(newUid(), email, null, email != null, mutableMapOf(credential.provider to subject), System.currentTimeMillis(), credential.displayName)
        accounts[account.uid] = account
        save()
        return account to true
    }

    @Synchronized
    fun link(uid: String, credential: AuthCredential): Account {
        val account = byUid(uid) ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        if (account.providers.containsKey(credential.provider)) {
            throw FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider.")
        }
        if (credential is EmailAuthCredential) {
            checkEmail(credential.email)
            val other = byEmail(credential.email)
            if (other != null && other.uid != uid) throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
            if (account.email != null && !account.email.equals(credential.email, true)) account.emailVerified = false
            account.email = credential.email.trim()
            account.password = credential.password
            account.providers[credential.provider] = credential.email.trim()
        } else {
            val subject = credential.subject ?: throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
            if (accounts.values.any { it.uid != uid && it.providers[credential.provider] == subject }) {
                throw FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.")
            }
            account.providers[credential.provider] = subject
            if (account.email == null) account.email = credential.email
        }
        save()
        return account
    }

    @Synchronized
    fun signInMethods(email: String): List<String> {
        checkEmail(email)
        val account = byEmail(email) ?: return emptyList()
        // Lists the methods of any matching account. With email enumeration protection on,
        // Firebase Auth answers every email with an empty list.
        return account.providers.keys.map { if (it == EmailAuthProvider.PROVIDER_ID && account.password != null) EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD else it }
    }

    @Synchronized
    fun requestPasswordReset(email: String) {
        checkEmail(email)
        byEmail(email) ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        // Only records the trimmed address for later inspection. Firebase Auth sends a reset mail
        // instead.
        passwordResetRequests.add(email.trim())
    }

    @Synchronized
    fun requestVerification(uid: String) {
        // Only records the address and sends no mail. An unknown uid or an account without email
        // is skipped silently.
        byUid(uid)?.email?.let { verificationRequests.add(it) }
    }

    /** What following the link in a verification mail does. */
    @Synchronized
    fun markEmailVerified(email: String) {
        byEmail(email)?.let { it.emailVerified = true; save() }
    }

    @Synchronized
    fun delete(uid: String) {
        load()
        // Removes the account with no check on how recent the sign-in is. Firebase Auth refuses to
        // delete after a stale sign-in with FirebaseAuthRecentLoginRequiredException
        // (ERROR_REQUIRES_RECENT_LOGIN).
        accounts.remove(uid)
        save()
    }

    @Synchronized
    fun update(account: Account) { accounts[account.uid] = account; save() }

    private fun checkEmail(email: String) {
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email.trim())) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        }
    }

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").substring(0, 28)

    private fun load() {
        if (loaded) return
        loaded = true
        val f = file ?: return
        if (!f.exists()) return
        val json = JSONObject(f.readText())
        val arr = json.optJSONArray("accounts") ?: return
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val providers = LinkedHashMap<String, String>()
            o.optJSONObject("providers")?.let { p -> p.keys().forEach { providers[it] = p.getString(it) } }
            val a = Account(o.getString("uid"), o.optString("email").ifEmpty { null }, o.optString("password").ifEmpty { null },
                o.optBoolean("emailVerified"), providers, o.optLong("createdAt"), o.optString("displayName").ifEmpty { null })
            accounts[a.uid] = a
        }
    }

    private fun save() {
        val f = file ?: return
        val arr = JSONArray()
        accounts.values.forEach { a ->
            arr.put(JSONObject().apply {
                put("uid", a.uid); put("email", a.email ?: ""); put("password", a.password ?: "")
                put("emailVerified", a.emailVerified); put("createdAt", a.createdAt); put("displayName", a.displayName ?: "")
                put("providers", JSONObject(a.providers as Map<*, *>))
            })
        }
        f.parentFile?.mkdirs()
        f.writeText(JSONObject().put("accounts", arr).toString(2))
    }
}
