/*
 * Process-wide monitor that watches cellular, Wi-Fi and Ethernet networks and pushes connection
 * changes to registered ConnectivityListeners. ConnectivityCallback's onAvailable and onLost each
 * start a handler loop in place of whatever loop ran before. Those loops read and write
 * lastNetworkType and connectionAvailable and iterate listeners. All three are therefore state
 * shared between the callback, the handlers and listeners such as the connectivity dialog.
 */
package net.ixrino

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.analytics4.AnalyticsEvent
import app.connectivity.ConnectivityBase
import app.connectivity.ConnectivityListener
import app.connectivity.NetworkType
import com.google.android.gms.internal.measurement.z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object NetworkMonitor: ConnectivityBase<ConnectivityTracker>() {

    override val tracker: ConnectivityTracker = ConnectivityTracker
    /**
     * A network matches if it has any one of these transports. Bluetooth is absent here even
     * though isConnected accepts it.
     */
    override val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .build()

    /**
     * Copy-on-write, so a listener that removes itself during a forEach does not disturb that
     * iteration.
     */
    val listeners = CopyOnWriteArrayList<ConnectivityListener>(ArrayList())

    var lastNetworkType = NetworkType.UNKNOWN

    private var handlerJob: Job? = null

    /**
     * Starts true, so the first loss is reported even without a prior available event.
     */
    var connectionAvailable = true

    fun addListener(callback: ConnectivityListener) {
        // Duplicates are ignored, so each listener hears an event at most once.
        if (listeners.contains(callback)) return

        listeners.add(callback)
    }

    fun currentNetworkType(context: Context): NetworkType{

        // When several transports apply, Wi-Fi wins, then Ethernet, then cellular.
        return when{
            isWifiConnected(context) ->  NetworkType.WIFI
            isEthernetConnected(context) ->  NetworkType.ETHERNET
            isCellularConnected(context) ->  NetworkType.CELLULAR
            else -> NetworkType.UNKNOWN
        }
    }

    fun removeListener(callback: ConnectivityListener) {
        listeners.remove(callback)
    }

    class ConnectivityCallback constructor() : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // TimeUnit turns 5 seconds into 5000 ms for z_2.I; each callback launches its own
            // handler coroutine on the main thread, cancelling the previous one and its ticker.
            val ticker = z_2.I(TimeUnit.SECONDS.toMillis(5L))
            handlerJob?.cancel()
            handlerJob = CoroutineScope(Dispatchers.Main).launch { handleNetworkAvailable(ticker) }
                .apply { invokeOnCompletion { ticker.cancel() } }

            tracker.notifier?.notifyEvent(AnalyticsEvent.StandardEvent.NETWORK_CONNECTION_CHANGE)
        }

        override fun onLost(network: Network) {
            val ticker = z_2.I(TimeUnit.SECONDS.toMillis(5L))
            // Shares handlerJob with onAvailable, so a loss also cancels a still-running available
            // loop.
            handlerJob?.cancel()
            handlerJob = CoroutineScope(Dispatchers.Main).launch { handleNetworkLost(ticker) }
                .apply { invokeOnCompletion { ticker.cancel() } }

            tracker.notifier?.notifyEvent(AnalyticsEvent.StandardEvent.NETWORK_CONNECTION_CHANGE)
        }
    }
}
