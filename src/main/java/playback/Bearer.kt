package playback

/**
 * A Bearer is a path for playing
 */
interface Bearer<BearerType>
    where BearerType : Playable {
  /**
   * The source may be null, and initialPositionMS is the start offset in milliseconds.
   */
  fun play(
      toPlay: BearerType, source: MediaSource?, service: MediaService, initialPositionMS: Long
  )

  fun prepare()
  fun  addListener(listener: PlayerEventListener)
  fun  getCurrentIndex(): Int

  fun getSelectedBearer(): BearerType?
  fun getVolume(): Float
  fun isLive(): Boolean
  fun getPlaybackState(): AudioEvent.PlaybackState?
  fun release()
  fun  getPosition(): Long

  fun pause()
  fun stop()
  fun setMuted(takeFocusAndUnmute: Boolean)
  fun seekTo(position: Long)

  fun getStartTimeMs(): Long

  fun  getDuration(): Long

  /** Connects the bearer to its engine again; bearers without one do nothing. */
  fun connect() {}
}
