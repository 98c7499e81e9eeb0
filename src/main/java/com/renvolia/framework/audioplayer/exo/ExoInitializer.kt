/*
 * App Startup initializer that stores a weak reference to the application context in the
 * ExoController singleton and returns it, with no other initializer needed first.
 */
package com.renvolia.framework.audioplayer.exo

import android.content.Context
import androidx.startup.Initializer
import exo.ExoController
import java.lang.ref.WeakReference
import logging.logD

class ExoInitializer : Initializer<ExoController> {
    override fun create(context: Context): ExoController {
        val applicationContext = context.applicationContext
        ExoController.logD("init")
        ExoController.contextRef = WeakReference(applicationContext)
        return ExoController
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }
}
