/*
 * Hands the ActivityLifecycleListener object to androidx.startup as this initializer's result,
 * returning that same object rather than building a new one.
 */
package com.renvolia.framework.lifecycle

import android.content.Context
import androidx.startup.Initializer
import app.kotlin.z_2
import lifecyclestate.ActivityLifecycleListener
import java.lang.ref.WeakReference

/**
 * Startup initializer that initialises the [ActivityLifecycleListener].
 * */
class LifecycleInitializer : Initializer<ActivityLifecycleListener> {
    /**
     * An empty list means App Startup runs no other initializer before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context): ActivityLifecycleListener {
        val listener = ActivityLifecycleListener
        val applicationContext = context.applicationContext
        z_2.o(listener, "init")
        WeakReference(applicationContext)
        return listener
    }
}
