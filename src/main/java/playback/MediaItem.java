package playback;

import android.net.Uri;

/**
 * A playable item that is identified by a media id and addressed by a Uri.
 */
public interface MediaItem extends Playable {
  String getMediaId();
  Uri getUri();
  boolean isPlayable();
  boolean isLive();
  void setFailed(boolean failed, String label);

  @Override
  default void update(boolean failed, String message) {
    setFailed(failed, message);
  }

  @Override
  default boolean hasFailed() {
    return false;
  }
}
