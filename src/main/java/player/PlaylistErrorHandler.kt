/*
 * Recovers from a playlist parse failure. A non-null exception is reported as an ERROR AudioEvent
 * carrying the PLAYLIST_PARSE_ERROR code and a localized message. The cursor's next item is then
 * played from the same source, or playback stops when no item remains.
 */
package player

import android.os.Bundle
import au.com.quavovan.R
import playback.AudioEvent
import playback.MediaSource
import playback.PlaybackError
import app.playlist.PlaylistCursor

internal class PlaylistErrorHandler(
    private val parser: PlaylistCursor,
    private val source: MediaSource
) : PlaylistCursor.ErrorCallback {

    /**
     * A null exception skips the error event but still advances the playlist.
     */
    override fun onError(e: Exception?) {
        if (e != null) {
            val data = Bundle()
            data.putInt("error_code", PlaybackError.PLAYLIST_PARSE_ERROR.value)
            data.putString("error_message", Player.appContext.get()?.getString(R.string.playlist_parse_error))

            // send explicit error notification
            Player.playerEventReceived(
                AudioEvent(
                    this,
                    AudioEvent.EventType.ERROR,
                    data = data
                )
            )
        }

        // play next item in playlist
        val playable = parser.nextItem()
        if (playable != null) {
            Player.startPlayback(playable, source)
        } else {
            Player.stop()
        }
    }

}
