package playback

/**
 * This holds the changes that occur when there is a service change
 */
interface PlayerChangeListener {
  /**
   * source may be null when no source is chosen for the service.
   */
  fun onSourceChanged(source: MediaSource?)
  fun onServiceChanged(service: MediaService?)
}
