package signin

import a7.BaseAnalyticsConfig
import android.content.Context
import androidx.databinding.ObservableField
import app.auth.AuthError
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

    /**
     * Sign-in and sign-out read the session store from this config at call time.
     */
    @JvmField
    var config: SignInConfig = SignInConfig.DEFAULT

    /**
     * Held weakly so this singleton never keeps a Context alive.
     */
    @JvmField
    var context: WeakReference<Context>? = null

    @JvmStatic
    fun signOut(callback: AuthError) {
        this.config.sessionStore.setLoginState(LoginResultDispatcher(callback, 2))
    }

    /**
     * The callback may be null and is wrapped either way.
     */
    fun signIn(user: RadioAppUser, callback: AuthError?) {
        Logger2.log(this, "start login/sign up user $user")
        this.config.sessionStore.login(user, AuthCallback(callback))
    }

}
