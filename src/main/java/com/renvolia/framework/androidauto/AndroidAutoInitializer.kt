/*
 * App Startup initializer that gives the LockScreenController singleton a weak reference to the
 * application context and returns it. It lists UtilsInitializer as a dependency, so that
 * initializer is always created first.
 */
package com.renvolia.framework.androidauto

import android.content.Context
import androidauto.LockScreenController
import androidx.startup.Initializer
import com.renvolia.framework.utils.UtilsInitializer
import java.lang.ref.WeakReference
import com.renvolia.framework.utils.Log as Logger

class AndroidAutoInitializer : Initializer<LockScreenController> {
    override fun create(context: Context): LockScreenController {
        val applicationContext = context.applicationContext
        Logger.d("init")
        LockScreenController.contextRef = WeakReference(applicationContext)
        return LockScreenController
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(UtilsInitializer::class.java)
    }
}
