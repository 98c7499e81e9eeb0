/*
 * Startup initializer that stores a weak reference to the application context on the shared
 * ContextHolder object and returns it; it declares no dependencies.
 */
package com.renvolia.framework.location.googleservices

import android.content.Context
import androidx.startup.Initializer
import app.kotlin.log
import java.lang.ref.WeakReference
import location.ContextHolder

class LocationGoogleServicesInitializer : Initializer<ContextHolder> {
    override fun create(context: Context): ContextHolder {
        val applicationContext = context.applicationContext

        ContextHolder.log("init")
        ContextHolder.context = WeakReference(applicationContext)


        return ContextHolder
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
