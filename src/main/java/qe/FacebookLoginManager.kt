/*
 * Runs Facebook login and email lookup through the Facebook SDK's LoginManager and Graph API.
 * loginSignUp stores the caller's callback and starts a read-permission login on the activity
 * taken from state. The SDK result is passed in through onActivityResult to callbackManager.
 * loginCallback then reports credentials, an error or a cancel to the stored callback and clears
 * it, so each login is answered at most once. getUserEmailAddress needs credentials whose token is
 * a LoginResult and asks the Graph API for the email asynchronously. Every lifecycle hook except
 * onActivityResult has an empty body.
 */
package qe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.auth.AuthError
import app.kotlin.Logger2
import app.lifecycle2.LifecycleCallbacks
import auth.Credentials
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import java.lang.ref.WeakReference
import org.json.JSONObject
import provider.AuthProvider

object FacebookLoginManager : AuthProvider(), LifecycleCallbacks {

    // region Properties
    var appContextRef: WeakReference<Context>? = null
    /**
     * Stays null until assigned elsewhere; while it is null, onActivityResult forwards nothing.
     */
    var callbackManager: CallbackManager? = null
    /**
     * Supplies the activity to log in from and the error text; while it is DEFAULT there is no
     * host, so loginSignUp does nothing.
     */
    internal var state: AuthState = AuthState.DEFAULT
    /**
     * Holds the callback for the login in flight; a second loginSignUp before an outcome arrives
     * overwrites it, so the first caller never hears back.
     */
    private var pendingCallback: AuthError<Pair<Credentials?, Exception?>>? = null
    val loginCallback: FacebookCallback<LoginResult> = object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            Logger2.log(this@FacebookLoginManager, "Success - Login")
            // The whole LoginResult travels as the credentials token, which getUserEmailAddress
            // later needs to build its Graph request.
            pendingCallback?.onResult(Pair(Credentials(result.accessToken.userId, result), null))
            pendingCallback = null
        }

        override fun onError(error: FacebookException) {
            Logger2.logError(this@FacebookLoginManager, error, "Login - Error")
            // The SDK exception is only logged; the caller gets the generic message from
            // state.strings instead.
            pendingCallback?.onResult(Pair(null, Exception(state.strings.secondaryError)))
            pendingCallback = null
        }

        override fun onCancel() {
            Logger2.log(this@FacebookLoginManager, "Login - Cancel")
            // Cancel is reported as both values null, which tells it apart from an error that
            // carries an exception.
            pendingCallback?.onResult(Pair(null, null))
            pendingCallback = null
        }
    }
    // endregion

    override fun logout() {
        Logger2.log(this, "logout")

        val loginManager = LoginManager.getInstance()
        // Clears only the SDK's login state; pendingCallback is not touched.
        loginManager.logOut()
    }

    // region Email
    private class EmailCallback(private val callback: AuthError<String?>) : GraphRequest.GraphJSONObjectCallback {
        /**
         * Reports null on a Graph error or a null object; a missing email field makes getString
         * throw, and the catch below also reports null.
         */
        override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
            try {
                callback.onResult(if (response?.error != null) null else obj?.getString("email"))
            } catch (e: Exception) {
                Logger2.logError(this, e, "getUserEmailAddress")
                callback.onResult(null)
            }
        }
    }

    override fun getUserEmailAddress(credentials: Credentials, callback: AuthError<String?>) {

        // Builds a me request limited to the id and email fields, then sends it asynchronously, so
        // the callback runs later.
        fun getEmail(result: LoginResult) {
            val graphRequest = GraphRequest.newMeRequest(
                result.accessToken, EmailCallback(callback)
            )
            val parameters = Bundle()
            parameters.putString("fields", "id, email")
            graphRequest.parameters = parameters
            graphRequest.executeAsync()
        }

        Logger2.log(this, "getUserEmailAddress")
        // Only credentials built by loginCallback carry a LoginResult; any other token gets null
        // at once.
        val token: LoginResult? = credentials.token as? LoginResult
        if (token != null) {
            getEmail(token)
        } else {
            Logger2.warn(this, "login result is not from Facebook")
            callback.onResult(null)
        }
    }
    // endregion

    // region Lifecycle

    override fun appEnteredForeground() {
    }

    override fun appEnteredBackground() {
    }

    override fun onActivityCreated(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
         // The login activity's result arrives here, and callbackManager is what turns it into SDK
         // callbacks.
         callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFragmentPreAttached(fragment: Fragment) {
    }

    override fun onFragmentAttached(fragment: Fragment) {
    }

    override fun onFragmentPreCreated(fragment: Fragment) {
    }

    override fun onFragmentCreated(fragment: Fragment) {
    }

    override fun onFragmentActivityCreated(fragment: Fragment) {
    }

    override fun onFragmentViewCreated(fragment: Fragment) {
    }

    override fun onFragmentStarted(fragment: Fragment) {
    }

    override fun onFragmentResumed(fragment: Fragment) {
    }

    override fun onFragmentPaused(fragment: Fragment) {
    }

    override fun onFragmentStopped(fragment: Fragment) {
    }

    override fun onFragmentSaveInstanceState(fragment: Fragment) {
    }

    override fun onFragmentViewDestroyed(fragment: Fragment) {
    }

    override fun onFragmentDestroyed(fragment: Fragment) {
    }

    override fun onFragmentDetached(fragment: Fragment) {
    }
    // endregion

    // region Sign up and Login
    override fun loginSignUp(callback: AuthError<Pair<Credentials?, Exception?>>) {
        Logger2.log(this, "loginSignUp")

        // If there is no host or no current activity, the method returns without ever calling the
        // callback.
        val activityHost= state.lifecycle?.getActivity()
        val activity = activityHost
        if (activity != null) {
            // This is stored before the login starts so that loginCallback can find it.
            pendingCallback = callback

            // The email permission is needed for the email field that getUserEmailAddress
            // requests.
            val permissions = arrayListOf("public_profile", "email")
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
        }
    }
    // endregion
}
