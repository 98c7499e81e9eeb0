package playback

/**
 * Holds ProgressListeners; a listener keeps getting progress until it is removed.
 */
interface ProgressTracker {
  fun addListener(listener: ProgressListener)
  fun removeListener(listener: ProgressListener)
}
