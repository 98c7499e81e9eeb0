package signin

import app.auth.StartupNavigator
import app.function.Thunk
import auth2.AuthListener
import com.google.android.gms.internal.measurement.w1_2
import ri.h_2

class SignInConfig(
    override val sessionStore: AuthListener?,
    override val homeActivityClass: Thunk<out Class<*>>,
    override val loginHandler: Thunk<h_2>?,
    override val activityClass: Class<*>?,
    override val fallbackActivityClass: Class<*>?
) : StartupNavigator(sessionStore, homeActivityClass, loginHandler, activityClass, fallbackActivityClass) {

    companion object {
        /**
         * Has no login handler and sends login, fallback and home navigation all to
         * LoginActivity2.
         */
        @JvmField val DEFAULT = SignInConfig(
            w1_2(),
            HomeActivityProvider,
            null,
            LoginActivity2::class.java,
            LoginActivity2::class.java);
    }

    /**
     * Supplies the home activity class only when invoked.
     */
    object HomeActivityProvider : Thunk<Class<*>> {
        override fun invoke(): Class<*> {
            return LoginActivity2::class.java
        }
    }

}
