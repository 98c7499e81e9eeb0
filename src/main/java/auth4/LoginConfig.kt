/*
 * Bundles what FirebaseLoginManager needs: message strings, optional Google and Facebook auth
 * services, and the database factory, user manager and user factory that setConfig hands on. Only
 * dbProvider has no default.
 */
package auth4

import app.database.DatabaseFactory
import account.DefaultUserManager
import account.UserManager
import auth.AuthService as AuthenticationService
import auth5.SessionFactory
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.google.android.gms.internal.measurement.z_2
import app.factory.UserFactory
import factory.DefaultUserFactory

/**
 * The login config for configuring how this app uses the login and firebase with different
 * providers
 */
class LoginConfig(manager: AppLifecycleManager? = null,
                  val languageStrings: LanguageStrings = LanguageStrings(FirebaseLoginManager.appContext?.get()),
                  val googleProvider: AuthenticationService? = null,
                  val facebookProvider: AuthenticationService? = null,
                  val dbProvider: DatabaseFactory<*>,
                  val userManagerType: UserManager<*>  = DefaultUserManager,
                  val userFactory: UserFactory<*> = DefaultUserFactory()
): z_2() {
    /**
     * Fixed at 0 for every instance, which isRecentEmailUser treats as no waiting period.
     */
    val newUserDays: Int = 0
    companion object {
        /**
         * Its strings come from whatever context appContext holds when this companion first loads;
         * during FirebaseLoginManager's own setup that context is still null.
         */
        val DEFAULT = LoginConfig(dbProvider = SessionFactory)
    }
}
