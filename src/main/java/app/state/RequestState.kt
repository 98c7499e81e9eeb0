/*
 * Mutable request holder; startTime begins at -1, endTime at 0, enabled true.
 */
package app.state

import playback.MediaService
import playback.MediaSource

class RequestState {
    var callback: MediaSource? = null
    var source: MediaService? = null
    var label: String? = null

    var startTime: Long = -1L
    var endTime: Long = 0L

    var enabled: Boolean = true
    var active: Boolean = false
    var paused: Boolean = false
}
