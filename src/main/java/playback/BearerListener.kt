package playback

/**
 * Interface for listening to events on bearers
 */
interface BearerListener {
  /**
   * The same event callback as PlayerEventListener, plus route changes for a given bearer.
   */
  fun playerEventReceived(event: AudioEvent)
  fun onRouteSelected(bearer: Bearer<*>, isSelecting: Boolean)
  fun onRouteDisconnected(bearer: Bearer<*>)
  fun pauseForRoute(bearer: Bearer<*>)
}
