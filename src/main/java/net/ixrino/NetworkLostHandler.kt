/*
 * Loop that, on each channel signal, reports a lost connection to NetworkMonitor's listeners once
 * per outage and forgets the last network type.
 */
package net.ixrino

import app.connectivity.NetworkType
import app.context.ContextHolder
import app.kotlin.Logger2
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun handleNetworkLost(sig: ReceiveChannel<Unit>) {
    val input = sig.iterator()

    // Each tick is followed by a second receive before the state is checked
    while (input.hasNext()) {
        input.next()
        sig.receive()

        ContextHolder.contextRef?.get()?.let { context ->

            val connected = context.isConnected()

            if (!connected) {

                // connectionAvailable gates this step, so later ticks while still offline stay
                // silent until the available handler sets it true again.
                if (NetworkMonitor.connectionAvailable) {

                    Logger2.d(context,"Network connection lost")

                    NetworkMonitor.connectionAvailable = false

                    NetworkMonitor.listeners.forEach { callback ->
                        callback.onDisconnected()
                    }

                    // With UNKNOWN stored, reconnecting even to the same type counts as a change
                    // in the available handler.
                    NetworkMonitor.lastNetworkType = NetworkType.UNKNOWN
                }
            }
        }
    }
}
