/*
 * Connectivity queries that inspect the transports of the system's currently active network. The
 * per-transport checks drive NetworkMonitor's type detection. Context.isConnected, used by the
 * lost handler and the dialog, also accepts Bluetooth with internet access.
 */
package net.ixrino

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

@SuppressLint("MissingPermission")
internal fun isCellularConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or no capabilities for it, yields false; the same pattern holds in each
    // transport check below.
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network)
    return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
}

fun Context.isConnected(): Boolean {
    // Transport checks run first. Only if Wi-Fi, Ethernet and cellular all fail is the active
    // network queried again for Bluetooth.
    return if ((isWifiOrEthernetConnected(this)) ||
            isCellularConnected(this)) {
        true
    } else {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        // Bluetooth counts only with NET_CAPABILITY_INTERNET; the other transports are accepted
        // without that capability check.
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

@SuppressLint("MissingPermission")
internal fun isEthernetConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network)
    return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false
}

@SuppressLint("MissingPermission")
internal fun isWifiConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network)
    return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
}

@SuppressLint("MissingPermission")
fun isWifiOrEthernetConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // One capabilities lookup serves both transports. For example, an Ethernet-only network fails
    // the Wi-Fi test and passes the second.
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network)
    return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
}
