/*
 * Pairs an optional activity host with error strings read once at construction from the login
 * manager's context; DEFAULT has no host.
 */
package qe

import app.lifecycle2.ActivityHost
import com.renvolia.framework.lifecycle.AppLifecycleManager

internal class AuthState(lifecycle: AppLifecycleManager?) {

    // region Public Properties
    val lifecycle: ActivityHost? = lifecycle
    val strings = LanguageStrings(FacebookLoginManager.appContextRef?.get())
    // endregion

    // region Statics
    companion object {
        val DEFAULT = AuthState(null)
    }
    // endregion
}
