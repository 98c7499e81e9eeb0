/*
 * Mutable holder pairing a session queue with its title.
 */
package androidauto

import android.support.v4.media.session.MediaSessionCompat

data class PlayQueue(var queue: List<MediaSessionCompat.QueueItem>? = null,
                     var title: String? = null)
