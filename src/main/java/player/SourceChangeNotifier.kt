/*
 * Passes its source to onSourceChanged on each listener in Player.analyticsListeners.
 */
package player

import playback.MediaSource

internal class SourceChangeNotifier(private val source: MediaSource) {

    fun updateListenersForSourceChange() {
        for (listener in Player.analyticsListeners) {
            listener.onSourceChanged(source)
        }
    }

}
