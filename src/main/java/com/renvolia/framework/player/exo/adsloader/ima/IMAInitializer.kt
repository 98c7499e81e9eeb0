/*
 * Stores a weak reference to the application context in w1_2.K and returns w1_2.J when App Startup
 * runs this initializer. Both create and dependencies are final, so subclasses of this open class
 * cannot change them.
 */
package com.renvolia.framework.player.exo.adsloader.ima

import android.content.Context
import androidx.startup.Initializer
import com.google.android.gms.internal.measurement.w1_2
import java.lang.ref.WeakReference
import logging.logDebug

open class IMAInitializer : Initializer<w1_2> {

    final override fun create(context: Context): w1_2 {
        w1_2.J.apply {
            logDebug("init")
            val application = context.applicationContext
            w1_2.K = WeakReference(application)
        }

        return w1_2.J
    }

    final override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
