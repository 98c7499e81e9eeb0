package playback

interface ProgressListener {
  /**
   * Called with the current position, the duration, the buffered position and the buffered share
   * as an Int.
   */
  fun onProgress(currentPosition: Long, duration: Long, bufferedPosition: Long, bufferedPercentage: Int)
}
