/*
 * App Startup initializer that gives the AppContext singleton a weak reference to the application
 * context and returns it, with no other initializer required first.
 */
package com.renvolia.framework.analytics.gfk

import android.content.Context
import androidx.startup.Initializer
import gfkanalytics.AppContext
import java.lang.ref.WeakReference
import logging.logD

class GFKAnalyticsInitializer : Initializer<AppContext> {
    override fun create(context: Context): AppContext {
        val applicationContext = context.applicationContext
        AppContext.logD("init")
        AppContext.contextRef = WeakReference(applicationContext)
        return AppContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }
}
