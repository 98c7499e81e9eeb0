/*
 * Passes its service to onServiceChanged on each listener in Player.analyticsListeners.
 */
package player

import playback.MediaService

internal class ServiceChangeNotifier(private val service: MediaService) {

    fun updateListenersForServiceChange() {
        for (listener in Player.analyticsListeners) {
            listener.onServiceChanged(service)
        }
    }

}
