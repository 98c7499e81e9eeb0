/*
 * Stores the application context, held through a weak reference, on the LoginManager singleton and
 * returns that singleton from create, declaring no dependencies.
 */
package com.renvolia.framework.authentication

import android.content.Context
import app.kotlin.log
import signin.LoginManager
import java.lang.ref.WeakReference
import v1.Initializer

class AuthenticationInitializer : Initializer<LoginManager> {

    override fun create(context: Context): LoginManager {
        // The application context is used rather than the passed one, so the stored reference does
        // not point at a shorter-lived context.
        val appContext = context.applicationContext
        LoginManager.log("init")
        LoginManager.context = WeakReference(appContext)
        return LoginManager
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

}
