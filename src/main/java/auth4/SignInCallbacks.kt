package auth4

import app.auth.AuthError
import app.auth.AuthResult
import app.kotlin.Logger2
import au.com.quavovan.model.login.RadioAppUser
import auth.AuthService
import auth.Credentials
import auth.ProviderType
import app.database.User
import signin.AuthCallback
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.SignInMethodQueryResult
import result.ResultDispatcher


/** Passes the sign-in methods found for [email] on as (methods, null). */
class ProvidersCallback(private val callback: ResultDispatcher, private val email: String) :
    OnSuccessListener<SignInMethodQueryResult> {
    override fun onSuccess(result: SignInMethodQueryResult) {
        Logger2.info(this, "sign-in methods for $email: ${result.signInMethods}")
        callback.onResult(Pair(result.signInMethods, null))
    }
}

/**
 * Takes (methods, error) for an email and reports (whether [provider] is one of them, error).
 * A method counts when it starts with the provider name ("google" matches "google.com").
 */
class ProviderCheckCallback(
    private val callback: ResultDispatcher,
    private val provider: String,
    private val email: String
) : ResultDispatcher {
    override fun onResult(result: Any?) {
        val (methods, error) = result as Pair<*, *>
        val registered = (methods as? List<*>)?.any { (it as? String)?.startsWith(provider) == true } ?: false
        Logger2.info(this, "provider $provider registered for $email: $registered")
        callback.onResult(Pair(registered, error as? Exception))
    }
}

/** Signs a registered email in with its password, or creates the account when it is new. */
class EmailSignInCallback(
    private val callback: AuthCallback,
    private val user: RadioAppUser,
    private val email: String,
    private val password: String
) : ResultDispatcher {
    override fun onResult(result: Any?) {
        val (registered, error) = result as Pair<*, *>
        if (error is Exception) {
            callback.onResult(AuthResult(null, null, error))
            return
        }
        val auth = FirebaseLoginManager.firebaseAuth ?: return callback.onResult(
            AuthResult(null, null, IllegalStateException("login manager not initialised")))
        if (registered == true) {
            auth.signInWithEmailAndPassword(email, password).addOnCompleteListener {
                FirebaseLoginManager.handleSignInResult(it, callback, AuthResult.AuthResultType.LOGGED_IN)
            }
        } else {
            auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener {
                FirebaseLoginManager.handleSignInResult(it, callback, AuthResult.AuthResultType.SIGNED_UP)
            }
        }
    }
}

/** Signs in with a provider's [credential]; a provider already known for the email is a login. */
class CredentialCallback(
    private val credential: AuthCredential,
    private val user: User,
    private val callback: ResultDispatcher
) : ResultDispatcher {
    override fun onResult(result: Any?) {
        val (registered, error) = result as Pair<*, *>
        if (error is Exception) {
            callback.onResult(AuthResult(null, null, error))
            return
        }
        val auth = FirebaseLoginManager.firebaseAuth ?: return callback.onResult(
            AuthResult(null, null, IllegalStateException("login manager not initialised")))
        val type = if (registered == true) AuthResult.AuthResultType.LOGGED_IN else AuthResult.AuthResultType.SIGNED_UP
        auth.signInWithCredential(credential).addOnCompleteListener {
            FirebaseLoginManager.handleSignInResult(it, callback, type)
        }
    }
}

/**
 * Base of the provider sign-in steps: takes the (credentials, error) the provider's login screen
 * gave, asks the provider for the account's email, then signs in to Firebase with the credential.
 */
abstract class ProviderSignInCallback(
    private val callback: AuthCallback,
    private val user: RadioAppUser,
    private val provider: AuthService,
    private val providerType: ProviderType
) : AuthError<Pair<Credentials?, Exception?>> {

    abstract fun credentialFor(credentials: Credentials): AuthCredential?

    /** The account's email from what the provider's signIn resolved (Facebook resolves the email itself). */
    open fun emailOf(credentials: Credentials, resolved: String?): String? = resolved

    override fun onResult(result: Pair<Credentials?, Exception?>) {
        val (credentials, error) = result
        if (credentials == null) {
            // No credentials and no error means the user cancelled.
            callback.onResult(AuthResult(null, null, error ?: Exception("${providerType.providerName} sign in cancelled")))
            return
        }
        val credential = credentialFor(credentials)
            ?: return callback.onResult(AuthResult(null, null, Exception("${providerType.providerName} sign in gave no token")))
        provider.signIn(credentials) { resolved ->
            FirebaseLoginManager.signInWithCredential(credential, user, callback, emailOf(credentials, resolved) ?: user.email, providerType)
        }
    }
}

/** Google: the account's id token becomes the Firebase credential. */
class GoogleSignInCallback(callback: AuthCallback, user: RadioAppUser, provider: AuthService) :
    ProviderSignInCallback(callback, user, provider, ProviderType.GOOGLE) {
    override fun credentialFor(credentials: Credentials): AuthCredential? {
        val account = credentials.token as? GoogleSignInAccount ?: return null
        return GoogleAuthProvider.getCredential(account.idToken ?: return null, null)
    }

    /** Google's signIn resolves the id token; the email is the account's. */
    override fun emailOf(credentials: Credentials, resolved: String?) = (credentials.token as? GoogleSignInAccount)?.email
}

/** Facebook: the login's access token becomes the Firebase credential. */
class FacebookSignInCallback(callback: AuthCallback, user: RadioAppUser, provider: AuthService) :
    ProviderSignInCallback(callback, user, provider, ProviderType.FACEBOOK) {
    override fun credentialFor(credentials: Credentials): AuthCredential? {
        val login = credentials.token as? LoginResult ?: return null
        return FacebookAuthProvider.getCredential(login.accessToken.token)
    }
}
