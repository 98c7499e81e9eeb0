package audio

import android.net.Uri
import ne.NotificationDetailConfig
import playback.MediaItem

/** Plays media items stored on the device. */
class LocalFilePlayer(config: NotificationDetailConfig) : ExoBearer<MediaItem>(config) {
    override val live: Boolean
        get() = getSelectedBearer()?.isLive() ?: false

    override fun uriOf(item: MediaItem): Uri? = item.getUri()
}
