/*
 * Shared empty session state: no state, position 0, speed 0 and an unknown queue item, timestamped
 * once when the object first loads.
 */
package playback

import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

object PlaybackStateHolder {
  @JvmField
  val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
      .setState(PlaybackStateCompat.STATE_NONE, 0, 0f, SystemClock.elapsedRealtime())
      .setActiveQueueItemId(MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong())
      .build()
}
