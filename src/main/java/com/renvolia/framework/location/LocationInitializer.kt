/*
 * Prepares the shared LocationManager object at app startup through androidx.startup, storing the
 * notification service and application context on it, then returns that same object as the
 * component.
 */
package com.renvolia.framework.location

import android.app.NotificationManager
import android.content.Context
import androidx.startup.Initializer
import app.kotlin.log
import app.location.LocationManager
import java.lang.ref.WeakReference

class LocationInitializer : Initializer<LocationManager> {
    override fun create(context: Context): LocationManager {
        val applicationContext = context.applicationContext

        LocationManager.log("init")

        LocationManager.notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only a weak reference is kept, so readers of contextRef must handle get() returning
        // null.
        LocationManager.contextRef = WeakReference(applicationContext)

        return LocationManager
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
