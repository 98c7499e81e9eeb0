package playback;

/**
 * A Bearer is a path for playing
 */
public interface Bearer<BearerType extends Playable> {
  /**
   * The source may be null, and initialPositionMS is the start offset in milliseconds.
   */
  void play(BearerType toPlay, MediaSource source, MediaService service, long initialPositionMS);

  void prepare();
  void addListener(PlayerEventListener listener);
  int getCurrentIndex();
  /** The playable this bearer holds, or null. */
  BearerType getSelectedBearer();
  float getVolume();
  boolean isLive();
  AudioEvent.PlaybackState getPlaybackState();
  void release();
  long getPosition();
  void pause();
  void stop();
  void setMuted(boolean takeFocusAndUnmute);
  void seekTo(long position);
  long getStartTimeMs();
  long getDuration();

  /** Connects the bearer to its engine again after a disconnect; bearers without one do nothing. */
  default void connect() {
  }
}
