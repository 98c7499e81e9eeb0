/*
 * Single shared entry point for signing in, signing out, checking an email and opening the login
 * screen. Every call is routed through config.sessionStore, so assigning a new config redirects
 * all of them. Callers must set context before startLoginProcess; otherwise that call does
 * nothing.
 */
package signin

import app.analytics.BaseAnalyticsConfig
import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableField
import app.auth.AuthError
import app.auth.AuthResult
import app.kotlin.Logger2
import au.com.quavovan.model.login.LoginResultDispatcher
import au.com.quavovan.model.login.RadioAppUser
import java.lang.ref.WeakReference

/**
 * Signs users in and out; [loggedIn] is the observable login state.
 */
object LoginManager : BaseAnalyticsConfig() {

    @JvmField
    val loggedIn = ObservableField(false)

    @JvmField
    var config: SignInConfig = SignInConfig.DEFAULT

    /**
     * Held weakly so that a stored Activity can still be garbage-collected; get() then returns
     * null.
     */
    @JvmField
    var context: WeakReference<Context>? = null

    @JvmStatic
    fun signOut(callback: AuthError<Pair<Boolean, Exception?>> = AuthError { }) {
        this.config.sessionStore.setLoginState(LoginResultDispatcher(callback, 2))
    }

    /**
     * Reports (sign-in methods, error) for [email] from the session store.
     */
    fun checkEmailExist(callback: AuthError<Pair<List<String?>?, Exception?>>, email: String) {
        // Only a session store that is a login.LoginManager can look up providers; any other store
        // reports an IllegalStateException and the lookup is never made.
        val store = this.config.sessionStore as? login.LoginManager
            ?: return callback.onResult(Pair(null, IllegalStateException("no sign-in back end configured")))
        // The cast is unchecked, so a store result of another shape fails only when the callback
        // reads it.
        @Suppress("UNCHECKED_CAST")
        store.fetchProvidersForEmail({ result -> callback.onResult(result as Pair<List<String?>?, Exception?>) }, email)
    }

    /**
     * Opens the configured login screen.
     */
    fun startLoginProcess() {
        val ctx = context?.get() ?: return
        val target = config.loginActivity ?: return
        // NEW_TASK is required because ctx may be an application context rather than an Activity.
        ctx.startActivity(Intent(ctx, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun signIn(user: RadioAppUser, callback: AuthError<AuthResult>?) {
        Logger2.log(this, "start login/sign up user $user")
        // Wraps even a null callback, so the store always receives an AuthCallback.
        this.config.sessionStore.login(user, AuthCallback(callback))
    }

}
