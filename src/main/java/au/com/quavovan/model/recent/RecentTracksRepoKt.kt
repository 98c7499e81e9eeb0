/*
 * Picks the currently playing track from a recent tracks list.
 */
@file:JvmName("RecentTracksRepoKt")

package au.com.quavovan.model.recent

import au.com.quavovan.model.recent.RecentTracks.Track
import au.com.quavovan.model.recent.RecentTracks.TrackStatus

/**
 * Null if nothing is PLAYING or the first such track has ended.
 */
fun List<Track>.getCurrentPlaying(): Track? = this.firstOrNull { track ->
    track.status == TrackStatus.PLAYING
}?.takeIf { track -> track.endTimeMs > System.currentTimeMillis() }
