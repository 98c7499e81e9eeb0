/*
 * A playable playlist entry. By default, getPlaybackEntry returns the media URL and
 * getPlaybackItem returns the MIME type, and the Playable methods are built from the entry's own
 * members.
 */
package playback

import java.io.Serializable

interface PlaybackEntry : Playable {
  fun getPlaybackEntry(): String? = getMediaUrl()
  /**
   * Extras passed on to the entries of a playlist.
   */
  fun getExtras(): HashMap<String, Serializable>
  fun getMediaItem() {}
  fun getPlaybackItem(): String? = getMimeType()

  fun getMediaUrl(): String?
  fun getMimeType(): String?
  fun isLive(): Boolean = false
  fun persistPlaybackPosition(): Boolean = false
  fun reset()
  fun setFailed(failed: Boolean, label: String?)
  fun getLabel(): String? = null

  /**
   * update passes both arguments to setFailed. isActive reports whether the playback position is
   * persisted, and isReady returns the label, which is null by default.
   */
  override fun update(ready: Boolean, message: String?) = setFailed(ready, message)
  override fun isActive() = persistPlaybackPosition()
  override fun isReady(): String? = getLabel()
}
