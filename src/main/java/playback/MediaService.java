package playback;

import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * A service for playing
 */
public interface MediaService {
  String getId();
  String getImageUrl();
  String getImageErrorUrl();
  Integer getImageErrorRes();
  String getTitle();
  String getDescription();
  Long getDuration();
  /** The source to play now, or null when every source has failed. */
  MediaSource getSourceForService();
  boolean hasFailed();
  HashMap<SourceType, List<MediaSource>> getSources();
  MediaSource getNextAvailableSource(List<MediaSource> sources);
  JSONObject getAdditionalMetaData();
  void setAllSourcesFailedSate(boolean failed);
  void setAllSourcesFailedSate(List<MediaSource> sources, boolean failed);
  Player getPlayer();
  void play(NotificationDetail notificationDetail);
  void play(Player playback, NotificationDetail detail);

  /** Plays with no notification detail. */
  default void playWithPlayer(Player playback) {
    play(playback, null);
  }

  static MediaSource firstAvailableSource(List<? extends MediaSource> sources) {
    return MediaServiceHelper.firstAvailableSource(sources);
  }

  static void setAllSourcesFailed(List<? extends MediaSource> sources, boolean failed) {
    MediaServiceHelper.setAllSourcesFailed(sources, failed);
  }

  final class MediaServiceHelper {
    private MediaServiceHelper() {}

    /**
     * Returns the first source in list order that has not failed. Returns null if the list is
     * empty or every source has failed.
     */
    public static MediaSource firstAvailableSource(List<? extends MediaSource> sources) {
      for (MediaSource source : sources) {
        if (!source.hasFailed()) {
          return source;
        }
      }
      return null;
    }

    public static void playWithPlayer(MediaService service, Player playback) {
      service.play(playback, null);
    }

    /**
     * For each source, passes failed to setLoading, then to update on every playable with a null
     * message.
     */
    public static void setAllSourcesFailed(List<? extends MediaSource> sources, boolean failed) {
      for (MediaSource source : sources) {
        source.setLoading(failed);
        for (Playable item : source.getPlayables()) {
          item.update(failed, null);
        }
      }
    }
  }
}
