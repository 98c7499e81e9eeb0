/*
 * Loop that, on each channel signal, reads the current network type and notifies NetworkMonitor's
 * listeners when a new, known connection appears.
 */
package net.ixrino

import app.context.ContextHolder
import app.kotlin.Logger2
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun handleNetworkAvailable(sig: ReceiveChannel<Unit>) {
    val input = sig.iterator()

    // Each tick is followed by a second receive before the state is checked
    while (input.hasNext()) {
        input.next()
        sig.receive()

        // A tick does nothing if no context is held.
        ContextHolder.contextRef?.get()?.let { context ->

            val currentState = NetworkMonitor.currentNetworkType(context)

            // Only changes to a known type notify: WIFI after UNKNOWN fires, but WIFI after WIFI
            // does not.
            if (currentState != NetworkMonitor.lastNetworkType && currentState.name != "UNKNOWN") {

                NetworkMonitor.connectionAvailable = true
                Logger2.d(context,"Network connection gained :- ${currentState.name}")

                NetworkMonitor.listeners.forEach {
                    it.onConnected(currentState)
                }
            }

            NetworkMonitor.lastNetworkType = currentState
        }
    }
}
