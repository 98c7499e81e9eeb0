/*
 * Prepares the FacebookLoginManager singleton by logging init, keeping the application context
 * through a weak reference and giving it a CallbackManager, then returns the singleton.
 */
package com.renvolia.framework.authentication.idp.facebook

import android.content.Context
import qe.FacebookLoginManager
import app.kotlin.log
import com.facebook.CallbackManager
import java.lang.ref.WeakReference
import v1.Initializer

class IDPFacebookInitializer : Initializer<FacebookLoginManager> {

    override fun create(context: Context): FacebookLoginManager {
        val appContext = context.applicationContext
        FacebookLoginManager.log("init")
        FacebookLoginManager.appContextRef = WeakReference(appContext)
        // Each run of create builds a new CallbackManager, replacing any one stored earlier.
        FacebookLoginManager.callbackManager = CallbackManager.Factory.create()
        return FacebookLoginManager
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

}
