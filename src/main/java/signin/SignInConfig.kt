/*
 * Holds the session store and the activity classes for the home, signup and login screens, and
 * hands them to StartupNavigator. DEFAULT pairs a new w1_2 store with LoginActivity2 for every
 * screen.
 */
package signin

import app.auth.StartupNavigator
import app.function.Thunk
import auth2.AuthListener
import com.google.android.gms.internal.measurement.w1_2

class SignInConfig(
    val sessionStore: AuthListener,
    val activityClass: () -> Class<*>,
    val fallbackActivityClass: Class<*>?,
    val signupActivity: Class<*>?,
    val loginActivity: Class<*>?
) : StartupNavigator(sessionStore, activityClass, null, signupActivity, loginActivity) {

    companion object {
        /**
         * The home-screen lambda calls HomeActivityProvider, which also yields LoginActivity2.
         */
        @JvmField val DEFAULT = SignInConfig(
            w1_2(),
            HomeActivityProvider::invoke,
            null,
            LoginActivity2::class.java,
            LoginActivity2::class.java);
    }

    object HomeActivityProvider : Thunk<Class<*>> {
        override fun invoke(): Class<*> {
            return LoginActivity2::class.java
        }
    }

}
