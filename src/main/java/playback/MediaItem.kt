/*
 * A playable media item with an id and a Uri, whose Playable methods map onto its own members.
 */
package playback

import android.net.Uri

interface MediaItem : Playable {
  fun getMediaId(): String?
  fun getUri(): Uri?
  fun isPlayable(): Boolean
  fun isLive(): Boolean
  fun setFailed(failed: Boolean, label: String?)

  /**
   * Passes both arguments to setFailed unchanged.
   */
  override fun update(ready: Boolean, message: String?) = setFailed(ready, message)
  override fun hasFailed() = false
  override fun isActive() = false
  override fun isReady(): String? = null
}
