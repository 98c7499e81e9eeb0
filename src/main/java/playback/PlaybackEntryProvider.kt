package playback

interface PlaybackEntryProvider {
  /**
   * Null when the playlist holds no entries.
   */
  fun getEntries(): List<PlaybackEntryItem>?
}
