package playback;

/**
 * Combines a media source with access to its playback entry and its media item.
 */
public interface PlaybackSourceItem extends MediaSource {
  PlaybackEntry getPlaybackItem();
  MediaItem getMediaItem();
  PlaybackEntry getPlaybackEntry();
}
