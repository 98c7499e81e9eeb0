package playback

interface PlaybackEntryProvider {
  /**
   * The list itself is never null, but it may contain null entries.
   */
  fun getEntries(): List<PlaybackEntryItem?>
}
