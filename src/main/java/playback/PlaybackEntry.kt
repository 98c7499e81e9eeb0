package playback

import java.io.Serializable

interface PlaybackEntry : Playable {
  fun getPlaybackEntry(): String
  /**
   * The map itself may be null, and each value in it may also be null.
   */
  fun getExtras(): HashMap<String, Serializable?>?
  fun getMediaItem()
  fun getPlaybackItem(): String
}
