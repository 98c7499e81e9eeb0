/*
 * Bound service that attaches itself to the WidgetManager object and returns that object as its
 * binder.
 */
package com.renvolia.framework.widgets

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.kotlin.Logger2
import widgets.WidgetManager

class WidgetService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        Logger2.log(this, "onServiceBound()")
        val manager = WidgetManager
        manager.attach(this)
        return manager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.log(this, "onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // intents are pending.
        return START_NOT_STICKY
    }

}
