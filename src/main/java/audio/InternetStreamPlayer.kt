package audio

import android.net.Uri
import ne.NotificationDetailConfig
import playback.PlaybackEntry

/** Plays stream entries (a station's stream url, or an entry of its playlist) over the network. */
class InternetStreamPlayer(config: NotificationDetailConfig) : ExoBearer<PlaybackEntry>(config) {
    override val live: Boolean
        get() = getSelectedBearer()?.isLive() ?: true

    override fun uriOf(item: PlaybackEntry): Uri? = item.getPlaybackEntry()?.let(Uri::parse)
}
