/*
 * Media session callback that subclasses extend with a session token, media id, title, queue and
 * player hooks, plus a release step.
 */
package playback

import androidauto.AutoBrowserService
import android.support.v4.media.session.MediaSessionCompat

abstract class MediaSessionCallback : MediaSessionCompat.Callback() {
  /**
   * Called when the session is released
   */
  abstract fun onRelease()
  abstract fun getSessionToken(): MediaSessionCompat.Token?
  abstract fun getMediaId(): String?
  abstract fun setTitle(title: String?)
  abstract fun setQueue(queue: MutableList<MediaSessionCompat.QueueItem>?)
  abstract fun setPlayer(player: AutoBrowserService.SessionCallback?)
}
