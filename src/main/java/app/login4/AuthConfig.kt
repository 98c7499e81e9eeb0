/*
 * Holds the activity host used to launch sign-in and the sign-in messages, which are read once
 * from GoogleSignInHandler's context when the config is built.
 */
package app.login4

import app.lifecycle2.ActivityHost
import com.renvolia.framework.lifecycle.AppLifecycleManager

class AuthConfig(lifecycleManager: AppLifecycleManager?) {
    val lifecycleManager: ActivityHost? = lifecycleManager
    val strings = GoogleLanguageStrings(GoogleSignInHandler.appContextRef?.get())
    companion object {
        val EMPTY = AuthConfig(null)
    }
}
