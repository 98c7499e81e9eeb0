/*
 * An androidx.startup initializer that logs, stores a weak reference to the application context in
 * Core, and hands back the Core object itself as the initialized value.
 */
package com.renvolia.framework.core

import android.content.Context
import androidx.startup.Initializer
import app.core2.Core
import app.kotlin.AppLog
import java.lang.ref.WeakReference

class CoreInitializer : Initializer<Core> {
    override fun create(context: Context): Core {

        AppLog.debug(Core, "init")

        Core.contextWR = WeakReference(context.applicationContext)

        return Core

    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
