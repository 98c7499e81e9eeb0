// Stand-in for com.google.firebase:firebase-auth (FirebaseAuth), which is not served here.
// Accounts are kept in this process (AccountStore), optionally saved to the file named by the
// system property "firebase.auth.store"; nothing goes over the network.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor(val app: FirebaseApp?) {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    /** The back-end client that runs account requests such as deleting a user. */
    val e: com.google.android.gms.internal.firebase_auth_api.cg_2 = com.google.android.gms.internal.firebase_auth_api.cg_2()

    /**
     * Starts null in every process and is never restored from the saved account file. The SDK
     * keeps the signed-in user across app restarts.
     */
    var currentUser: FirebaseUser? = null
        private set

    /** Like the real SDK, a listener is called once on registration with the current state. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.addIfAbsent(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun signOut() {
        if (currentUser != null) {
            currentUser = null
            notifyListeners()
        }
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = call {
        val account = AccountStore.create(email, password)
        signedIn(account, isNewUser = true)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = call {
        signedIn(AccountStore.signInWithPassword(email, password), isNewUser = false)
    }

    fun signInAnonymously(): Task<AuthResult> = call {
        val current = currentUser
        if (current != null && current.isAnonymous) AuthResult(current, false)
        else signedIn(AccountStore.createAnonymous(), isNewUser = true)
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = call {
        val (account, created) = AccountStore.signInWithCredential(credential)
        signedIn(account, isNewUser = created)
    }

    fun fetchSignInMethodsForEmail(email: String): Task<SignInMethodQueryResult> = call {
        SignInMethodQueryResult(AccountStore.signInMethods(email))
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = call {
        AccountStore.requestPasswordReset(email)
        null
    }

    internal fun refreshCurrentUser() {
        val uid = currentUser?.uid ?: return
        val account = AccountStore.byUid(uid)
        if (account == null) {
            currentUser = null
            notifyListeners()
        }
    }

    internal fun onUserDeleted(uid: String) {
        if (currentUser?.uid == uid) {
            currentUser = null
            notifyListeners()
        }
    }

    private fun signedIn(account: AccountStore.Account, isNewUser: Boolean): AuthResult {
        val user = FirebaseUser(this, account.uid)
        val changed = currentUser?.uid != account.uid
        currentUser = user
        if (changed) notifyListeners()
        return AuthResult(user, isNewUser)
    }

    private fun notifyListeners() {
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instances = HashMap<String, FirebaseAuth>()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instanceFor(null)

        @JvmStatic
        fun getInstance(app: FirebaseApp?): FirebaseAuth = instanceFor(app)

        @Synchronized
        private fun instanceFor(app: FirebaseApp?): FirebaseAuth {
            val key = app?.name ?: "[DEFAULT]"
            return instances.getOrPut(key) { FirebaseAuth(app) }
        }

        internal fun <T> call(block: () -> T?): Task<T> =
            try {
                // Runs the block on the calling thread and returns an already finished task. The
                // SDK completes its auth tasks later, after a network round trip.
                @Suppress("UNCHECKED_CAST")
                Tasks.forResult(block()) as Task<T>
            } catch (e: Exception) {
                Tasks.forException(e)
            }
    }
}
