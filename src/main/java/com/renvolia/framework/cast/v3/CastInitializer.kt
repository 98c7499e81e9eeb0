/*
 * Logs init, stores the application context on the ContextHolder singleton through a weak
 * reference and returns that singleton, declaring no dependencies, so the holder does not keep the
 * context alive.
 */
package com.renvolia.framework.cast.v3

import android.content.Context
import app.cast2.ContextHolder
import app.kotlin.log
import java.lang.ref.WeakReference
import v1.Initializer

class CastInitializer : Initializer<ContextHolder> {

    override fun create(context: Context): ContextHolder {
        val appContext = context.applicationContext
        ContextHolder.log("init")
        ContextHolder.context = WeakReference(appContext)
        return ContextHolder
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

}
