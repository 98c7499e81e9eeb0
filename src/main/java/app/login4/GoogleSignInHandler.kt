/*
 * Starts the Google sign-in activity from the host's FragmentActivity and turns its result into
 * Credentials or an Exception for the caller of signIn. signIn stores the callback and launches
 * signInClient's intent under RC_SIGN_IN. onActivityResult rebuilds a SignInResult from the
 * returned extras, wraps it in a completed Task, reports either the account or a message chosen by
 * status code, then clears the callback. config and signInClient must be set before signIn, and
 * appContextRef before an AuthConfig is built, for its messages to be filled; the other activity
 * and fragment hooks do nothing.
 */
package app.login4

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics.BaseAnalyticsConfig
import app.auth.AuthError
import app.kotlin.debug
import app.kotlin.error
import app.kotlin.warn
import app.lifecycle.LoginConfig
import auth.Credentials
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import errors.StatusUtils
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import signin.SignInResult
import com.google.android.gms.tasks.Tasks
import tuples.ResultPair
import java.lang.ref.WeakReference

object GoogleSignInHandler : BaseAnalyticsConfig(), LoginConfig {

    /**
     * Request code shared by startActivityForResult in signIn and the match in onActivityResult;
     * results with other codes are ignored.
     */
    private const val RC_SIGN_IN = 9001
    /**
     * Callback of the sign-in in flight; set by signIn and cleared after each RC_SIGN_IN result,
     * so a single result reaches it at most once.
     */
    private var loginCallback: AuthError<ResultPair<Credentials?, Exception?>>? = null
    /**
     * Read by AuthConfig when it builds its strings. AuthConfig.EMPTY is built while this is still
     * null, so its messages are all empty strings.
     */
    var appContextRef: WeakReference<Context>? = null
    /**
     * Expected to be replaced with a config holding the activity host; while it is EMPTY, signIn
     * finds no activity and does nothing.
     */
    var config: AuthConfig = AuthConfig.EMPTY
    var signInClient: GoogleSignInClient? = null

    /**
     * The callback is stored only when the host activity is a FragmentActivity; otherwise it is
     * neither stored nor called. If signInClient is null, the callback is stored but no activity
     * is launched.
     */
    override fun signIn(callback: AuthError<ResultPair<Credentials?, Exception?>>) {
        debug("loginSignUp")
        debug("signInToGoogle")
        val act = config.lifecycleManager?.getActivity()
        if(act is FragmentActivity) {
            loginCallback = callback
            val signInIntent = signInClient?.signInIntent
            if(signInIntent != null) act.startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }
    override fun signOut() {
        signInClient?.signOut()
    }

    override fun appEnteredBackground() {
        // not used
    }

    override fun appEnteredForeground() {
        // not used
    }

    /**
     * Only a GoogleSignInAccount token yields a value, its idToken, which can itself be null; any
     * other token type reports null.
     */
    override fun resolveIdToken(credentials: Credentials, callback: AuthError<String?>) {
        when(val authItem = credentials.token) {
            is GoogleSignInAccount -> {
                callback.onResult(authItem.idToken)
            }
            else -> {
                warn("login result is not from Google")
                callback.onResult(null)
            }
        }
    }

    // activity lifecycle

    override fun onActivityCreated(activity: Activity) {
        // not used
    }

    override fun onActivityDestroyed(activity: Activity) {
        // not used
    }

    override fun onActivityPaused(activity: Activity) {
        // not used
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            RC_SIGN_IN -> {
                // The task below is always completed, no need to attach a listener.
                val signInResult = if (data == null) {
                    SignInResult(null, Status.RESULT_INTERNAL_ERROR)
                } else {
                    // The status and account are read straight from the result extras under these
                    // keys.
                    val resultStatus = data.getParcelableExtra<Status>("googleSignInStatus")
                    val resultAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                    if (resultAccount == null) {
                        // With no account, the status from the extras is kept, falling back to
                        // Status.RESULT_INTERNAL_ERROR when that extra is absent.
                        SignInResult(null, resultStatus ?: Status.RESULT_INTERNAL_ERROR)
                    } else {
                        SignInResult(resultAccount, Status.RESULT_SUCCESS)
                    }
                }
                val status = signInResult.status
                val account = signInResult.account
                // Success needs both a successful status and an account, so a success status
                // without an account still takes the exception path.
                val task = when (status.isSuccess && account != null) {
                    true -> Tasks.forResult(account)
                    else -> Tasks.forException<GoogleSignInAccount>(
                        StatusUtils.toException(
                            status
                        )
                    )
                }
                try {
                    debug("Sign in was successful")
                    // getResult with ApiException::class rethrows a failure of that type, which
                    // the catch below turns into a message.
                    val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                    // A missing account id becomes the empty string, and the account itself is
                    // kept as the credentials token that resolveIdToken later reads.
                    loginCallback?.onResult(ResultPair(Credentials(account?.id.orEmpty(), account), null))
                } catch (e: ApiException) {
                    // The ApiException status code indicates the detailed failure reason.
                    // Please refer to the GoogleSignInStatusCodes class reference for more information.
                    error(e, "Sign in failed")
                    loginCallback?.let {
                        // Status codes not listed give a null message, so the caller receives an
                        // Exception with no message.
                        val message = when (e.statusCode) {
                            GoogleSignInStatusCodes.SIGN_IN_REQUIRED -> {
                                config.strings?.googleSignInRequired
                            }
                            GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                                config.strings?.googleSignInCanceled
                            }
                            GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
                                config.strings?.googleSignInFailed
                            }
                            GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS -> {
                                config.strings?.googleSignInInProgress
                            }
                            GoogleSignInStatusCodes.INTERNAL_ERROR -> {
                                config.strings?.googleSignInInternalError
                            }
                            GoogleSignInStatusCodes.INVALID_ACCOUNT -> {
                                config.strings?.googleSignInInvalidAccount
                            }
                            GoogleSignInStatusCodes.NETWORK_ERROR -> {
                                config.strings?.networkError
                            }
                            else -> null
                        }
                        it.onResult(ResultPair(null, Exception(message)))
                    }
                }
                // Cleared on both outcomes, so a later result for this code reaches no stale
                // callback until signIn stores a new one.
                loginCallback = null
            }
            else -> {
                // not used
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // not used
    }

    override fun onActivitySaveInstanceState(activity: Activity) {
        // not used
    }

    override fun onActivityStarted(activity: Activity) {
        // not used
    }

    override fun onActivityStopped(activity: Activity) {
        // not used
    }

    override fun onFragmentActivityCreated(fragment: Fragment) {
        // not used
    }

    override fun onFragmentAttached(fragment: Fragment) {
        // not used
    }

    override fun onFragmentCreated(fragment: Fragment) {
        // not used
    }

    override fun onFragmentDestroyed(fragment: Fragment) {
        // not used
    }

    override fun onFragmentDetached(fragment: Fragment) {
        // not used
    }

    override fun onFragmentPaused(fragment: Fragment) {
        // not used
    }

    override fun onFragmentPreAttached(fragment: Fragment) {
        // not used
    }

    override fun onFragmentPreCreated(fragment: Fragment) {
        // not used
    }

    override fun onFragmentResumed(fragment: Fragment) {
        // not used
    }

    override fun onFragmentSaveInstanceState(fragment: Fragment) {
        // not used
    }

    override fun onFragmentStarted(fragment: Fragment) {
        // not used
    }

    override fun onFragmentStopped(fragment: Fragment) {
        // not used
    }

    override fun onFragmentViewCreated(fragment: Fragment) {
        // not used
    }

    override fun onFragmentViewDestroyed(fragment: Fragment) {
        // not used
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwards unchanged to LoginConfig's implementation of this hook.
        super<LoginConfig>.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }
}
