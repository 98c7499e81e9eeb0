package playback;

import java.util.List;

public interface MediaSource {
  String getId();
  boolean isReady();
  void setPrepared(boolean prepared);
  SourceType getSourceType();
  void setFailed(boolean failed);
  /**
   * MediaServiceHelper.firstAvailableSource reads this flag to skip the source.
   */
  boolean hasFailed();
  /** The failed flag as a property: read through hasFailed, written through setFailed. */
  default boolean isFailed() {
    return hasFailed();
  }
  /** True for on-demand (podcast) sources, which can seek and skip. */
  default boolean isOnDemand() {
    return getSourceType() == SourceType.IP_OD;
  }
  void setLoading(boolean isLoading);
  boolean isSelected();
  void playOn(MediaService service, Player player);
  List<? extends Playable> getPlayables();
}
