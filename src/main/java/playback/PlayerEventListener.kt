package playback

interface PlayerEventListener {
  /**
   * Called for each AudioEvent, whose event type and playback state may be UNKNOWN.
   */
  fun playerEventReceived(event: AudioEvent)
}
