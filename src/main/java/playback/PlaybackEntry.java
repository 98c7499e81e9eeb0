package playback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A stream entry: a media url with its mime type.
 */
public interface PlaybackEntry extends Playable {
  String getMediaUrl();
  String getMimeType();

  /** The url to play. */
  default String getPlaybackEntry() {
    return getMediaUrl();
  }

  /** The mime type of the url. */
  default String getPlaybackItem() {
    return getMimeType();
  }

  default boolean isLive() {
    return false;
  }

  /**
   * The map itself may be null, and each value in it may also be null.
   */
  HashMap<String, Serializable> getExtras();

  default boolean persistPlaybackPosition() {
    return false;
  }

  @Override
  default boolean isActive() {
    return persistPlaybackPosition();
  }

  void reset();

  /** Streams implement this; playlist entries (PlaybackEntryItem) implement update instead. */
  void setFailed(boolean failed, String label);

  @Override
  default void update(boolean failed, String message) {
    setFailed(failed, message);
  }

  default String getLabel() {
    return null;
  }
}
