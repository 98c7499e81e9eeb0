/*
 * Logs an init message for the DatabaseSourceFactory singleton and returns that singleton from
 * create.
 */
package com.renvolia.framework.authentication.database.firebase.realtime

import android.content.Context
import app.database2.DatabaseSourceFactory
import app.kotlin.log
import java.lang.ref.WeakReference
import v1.Initializer

class AuthDBFirebaseRealtimeInitializer : Initializer<DatabaseSourceFactory> {

    override fun create(context: Context): DatabaseSourceFactory {
        val appContext = context.applicationContext
        DatabaseSourceFactory.log("init")
        WeakReference(appContext)
        return DatabaseSourceFactory
    }

    /**
     * An empty list, so no other initializer is named as a prerequisite for this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

}
