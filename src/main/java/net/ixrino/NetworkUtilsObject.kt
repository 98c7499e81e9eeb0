package net.ixrino

import android.content.Context

/**
 * The network checks of this package as one object, for callers that name NetworkUtils.
 */
object NetworkUtils {
    @JvmStatic
    fun isConnected(context: Context): Boolean = context.isConnected()

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean = net.ixrino.isWifiConnected(context)

    @JvmStatic
    fun isEthernetConnected(context: Context): Boolean = net.ixrino.isEthernetConnected(context)

    @JvmStatic
    fun isCellularConnected(context: Context): Boolean = net.ixrino.isCellularConnected(context)
}
