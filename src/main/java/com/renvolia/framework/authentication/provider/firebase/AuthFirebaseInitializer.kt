/*
 * Passes the application context to FirebaseLoginManager.initialize and only then returns the same
 * singleton, so callers receive it after initialize has run.
 */
package com.renvolia.framework.authentication.provider.firebase

import android.content.Context
import auth4.FirebaseLoginManager
import v1.Initializer

class AuthFirebaseInitializer : Initializer<FirebaseLoginManager> {

    override fun create(context: Context): FirebaseLoginManager {
        val appContext = context.applicationContext
        FirebaseLoginManager.initialize(appContext)
        return FirebaseLoginManager
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

}
