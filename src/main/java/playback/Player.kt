package playback

/**
 * The main player interface, handles the playback of all [MediaService]s.
 */
interface Player

{
  fun  release()
  fun  reset()
  // Null when there is no current source.
  fun getCurrentSource(): MediaSource?

  /**
   * Set the source for the given service.
   *
   * @param mediaService
   * @param source
   */
  fun setSource(mediaService: MediaService, source: MediaSource)
  // Null when no service is current.
  fun getCurrentService(): MediaService?

  /**
   * Set this [PlayerChangeListener] in order to be notified of changes to the current [MediaService] or [MediaSource]
   */
  fun setServiceListener(serviceChangeListener: PlayerChangeListener?)

  /**
   * set the list for the current playback
   *
   * @param currentIndex
   * @param queue
   */
  fun setQueue(currentIndex: Int, queue: List<MediaService>)

  /**
   * @return the index of the current item
   */
  fun getCurrentIndex(): Int

  /**
   * @return the start time of the current stream in milliseconds
   */
  fun getStartTimeMs(): Long

  /**
   * Returns the duration of the given [MediaService]
   */
  fun getServiceDuration(service: MediaService): Long

  /**
   * @return true if there is another item to play
   */
  fun hasNext(): Boolean

  /**
   * play next item in the queue
   */
  fun next()

  /**
   * @return true if there is a previous item to play
   */
  fun hasPrevious(): Boolean

  /**
   * play previous item in queue
   */
  fun previous()

  fun setMuted(isMuted: Boolean)

  /**
   *
   * @return [AudioEvent.PlaybackState] of the current service
   */
  fun getPlaybackState(): AudioEvent.PlaybackState?

  /**
   * Get the duration of the current playable.
   */
  fun getDuration(): Long

  /**
   * get the position of the current media
   */
  fun getPosition(): Long

  /**
   * Stop the current media from play
   */
  fun stop()

  /**
   * Pause the current media
   */
  fun pause()

  /**
   * Prepare the current media to start playback
   */
  fun prepare()

  /** Seeks ahead by the player's step; players without seeking ignore it. */
  fun seekForward() {}

  /** Seeks back by the player's step; players without seeking ignore it. */
  fun seekBackward() {}

  /**
   * add a [PlayerEventListener] for notification of events
   */
  fun addListener(listener: PlayerEventListener)

  /**
   * Remove a [PlayerEventListener]
   */
  fun removeListener(listener: PlayerEventListener)
}
