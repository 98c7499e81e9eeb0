package playback;

public interface Playable {
  /**
   * setAllSourcesFailed passes its failed flag here, with a null message.
   */
  void update(boolean failed, String message);
  boolean hasFailed();
  /** The entry's error message for the stream test report; null when it keeps none. */
  default String isReady() {
    return null;
  }
  /** True when the playback position of this item is kept between plays. */
  default boolean isActive() {
    return false;
  }
}
