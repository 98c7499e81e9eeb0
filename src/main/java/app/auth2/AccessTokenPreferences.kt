/*
 * Opens a private SharedPreferences file through the application context each time the class is
 * instantiated.
 */
package app.auth2

import android.content.Context
import android.content.SharedPreferences

@Suppress("PropertyName")
class AccessTokenPreferences {

    val preferences: SharedPreferences = ContextProvider.applicationContext.getSharedPreferences(
        "com.facebook.AccessTokenManager.SharedPreferences",
            Context.MODE_PRIVATE)
}
