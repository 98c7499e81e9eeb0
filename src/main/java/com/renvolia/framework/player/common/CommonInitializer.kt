/*
 * Stores a weak reference to the application context in AppContext.commonContextRef when App
 * Startup runs this initializer. It then returns AppContext.common and depends on no other
 * initializer.
 */
package com.renvolia.framework.player.common

import android.content.Context
import androidx.startup.Initializer
import components.AppContext
import java.lang.ref.WeakReference
import logging.logInfo

class CommonInitializer : Initializer<AppContext> {

    override fun create(context: Context): AppContext {
        AppContext.common.apply {
            logInfo("init")
            val application = context.applicationContext
            AppContext.commonContextRef = WeakReference(application)
        }

        return AppContext.common
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
