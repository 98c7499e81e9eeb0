/*
 * Startup initializer that stores a weak reference to the application context in ContextHolder and
 * registers a connectivity callback with the system. It then seeds NetworkMonitor's last network
 * type and connection flag from the current network state.
 */
package com.renvolia.framework.utils

import android.content.Context
import android.net.ConnectivityManager
import androidx.startup.Initializer
import app.context.ContextHolder
import app.kotlin.Logger2
import net.ixrino.NetworkMonitor
import net.ixrino.NetworkUtils
import java.lang.ref.WeakReference

class UtilsInitializer : Initializer<ContextHolder> {

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

    override fun create(context: Context): ContextHolder {
        val holder = ContextHolder
        val applicationContext = context.applicationContext

        Logger2.log(holder, "init")

        // This must come first, because the lookups below read the context back through this
        // reference.
        ContextHolder.contextRef = WeakReference(applicationContext)

        // while on library utils - get the initial network status
        val cm = ContextHolder.contextRef?.get()
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = NetworkMonitor.ConnectivityCallback()
        cm.registerNetworkCallback(NetworkMonitor.networkRequest, callback)

        // This block runs only while the weak reference still resolves; otherwise the
        // NetworkMonitor fields are left as they were.
        ContextHolder.contextRef?.get()?.let { ctx ->
            NetworkMonitor.lastNetworkType = NetworkMonitor.currentNetworkType(ctx)
            NetworkMonitor.connectionAvailable = NetworkUtils.isConnected(ctx)
        }

        return holder
    }
}
