/*
 * A media source that also exposes its playback entry and its media item.
 */
package playback

interface PlaybackSourceItem : MediaSource {
  fun getPlaybackItem(): PlaybackEntry?
  fun getMediaItem(): MediaItem?
  fun getPlaybackEntry(): PlaybackEntry?
}
