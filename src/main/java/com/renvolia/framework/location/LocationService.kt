/*
 * Android service that, when bound, registers itself on the shared LocationManager, may push it to
 * the foreground, and returns LocationManager as its binder. Intents with the REQUEST_LOCATION
 * action replay LocationManager's pending request. Only onBind sets locationModule, so a start
 * intent before any bind does nothing.
 */
package com.renvolia.framework.location

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.kotlin.log
import app.kotlin.logCall
import app.location.LocationManager

class LocationService : Service() {

    private var locationModule: LocationManager? = null

    private fun handleIntent(intent: Intent?) {
        if (null == intent) return
        val action = intent.action
        log("action: $action")
        if (null != action) {
            // The action is this class's fully qualified name plus a suffix, so senders must build
            // the same string.
            if (action == LocationService::class.java.name + ".action.REQUEST_LOCATION") {
                locationModule?.let {
                    it.logCall("requestLocation")
                    // Does nothing when no request is pending; the activity may be null.
                    LocationManager.pendingRequest?.let { locationRequest ->
                        val activity = LocationManager.activityRef?.get()
                        LocationManager.requestLocation(locationRequest, activity)
                    }
                }
            }
        }
    }

    final override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        handleIntent(intent)
        return START_NOT_STICKY
    }

    final override fun onBind(intent: Intent?): IBinder {
        log("onServiceBound()")

        LocationManager.log("onServiceBound")
        LocationManager.service = this
        // A null lifecycleManager counts as not ready, so foreground then depends only on
        // isForeground.
        if (LocationManager.config.lifecycleManager?.isReady() == true || LocationManager.isForeground) {
            LocationManager.pushServiceToForeground()
        }
        LocationManager.isServiceBound = true
        locationModule = LocationManager

        handleIntent(intent)

        return LocationManager
    }
}
