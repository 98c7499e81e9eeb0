package playback

/**
 * Paired hooks that are called when the owner starts and when it stops.
 */
interface Lifecycle {
  fun onStart()
  fun onStop()
}
