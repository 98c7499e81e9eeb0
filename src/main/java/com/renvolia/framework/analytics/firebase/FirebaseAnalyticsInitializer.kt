/*
 * App Startup initializer that stores a weak reference to the application context in the
 * ContextHolder singleton and returns that singleton, without depending on any other initializer.
 */
package com.renvolia.framework.analytics.firebase

import android.content.Context
import androidx.startup.Initializer
import app.analytics2.ContextHolder
import java.lang.ref.WeakReference
import logging.logD

class FirebaseAnalyticsInitializer : Initializer<ContextHolder> {
    override fun create(context: Context): ContextHolder {
        val applicationContext = context.applicationContext
        ContextHolder.logD("init")
        ContextHolder.contextRef = WeakReference(applicationContext)
        return ContextHolder
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }
}
