/*
 * Stores a weak reference to the application context in AppContext.exoContextRef when App Startup
 * runs this initializer. It then returns AppContext.exo and depends on no other initializer.
 */
package com.renvolia.framework.player.exo.common

import android.content.Context
import androidx.startup.Initializer
import components.AppContext
import java.lang.ref.WeakReference
import logging.logInfo

class ExoInitializer : Initializer<AppContext> {

    override fun create(context: Context): AppContext {
        AppContext.exo.apply {
            logInfo("init")
            val application = context.applicationContext
            AppContext.exoContextRef = WeakReference(application)
        }

        return AppContext.exo
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
