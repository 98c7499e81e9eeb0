package playback;

import java.util.List;

/**
 * The main player interface, handles the playback of all {@link MediaService}s.
 */
public interface Player {
  void release();
  void reset();

  /** Null when there is no current source. */
  MediaSource getCurrentSource();

  /**
   * Set the source for the given service.
   */
  void setSource(MediaService mediaService, MediaSource source);

  /** Null when no service is current. */
  MediaService getCurrentService();

  /**
   * Set this {@link PlayerChangeListener} in order to be notified of changes to the current
   * {@link MediaService} or {@link MediaSource}
   */
  void setServiceListener(PlayerChangeListener serviceChangeListener);

  /**
   * set the list for the current playback
   */
  void setQueue(int currentIndex, List<MediaService> queue);

  /**
   * @return the index of the current item
   */
  int getCurrentIndex();

  /**
   * @return the start time of the current stream in milliseconds
   */
  long getStartTimeMs();

  /**
   * Returns the duration of the given {@link MediaService}
   */
  long getServiceDuration(MediaService service);

  /**
   * @return true if there is another item to play
   */
  boolean hasNext();

  /**
   * play next item in the queue
   */
  void next();

  /**
   * @return true if there is a previous item to play
   */
  boolean hasPrevious();

  /**
   * play previous item in queue
   */
  void previous();

  void setMuted(boolean isMuted);

  /**
   * @return {@link AudioEvent.PlaybackState} of the current service
   */
  AudioEvent.PlaybackState getPlaybackState();

  /**
   * Get the duration of the current playable.
   */
  long getDuration();

  /**
   * get the position of the current media
   */
  long getPosition();

  /**
   * Stop the current media from play
   */
  void stop();

  /**
   * Pause the current media
   */
  void pause();

  /**
   * Prepare the current media to start playback
   */
  void prepare();

  /** Seeks ahead by the player's step; players without seeking ignore it. */
  default void seekForward() {
  }

  /** Seeks back by the player's step; players without seeking ignore it. */
  default void seekBackward() {
  }

  /**
   * add a {@link PlayerEventListener} for notification of events
   */
  void addListener(PlayerEventListener listener);

  /**
   * Remove a {@link PlayerEventListener}
   */
  void removeListener(PlayerEventListener listener);
}
