package playback

import android.net.Uri

/**
 * A playable item that is identified by a media id and addressed by a Uri.
 */
interface MediaItem : Playable {
  fun getMediaId(): String
  fun getUri(): Uri
  fun isPlayable(): Boolean
}
