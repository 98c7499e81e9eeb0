package playback

enum class PlaybackError(val value: Int) {
  UNKNOWN_ERROR(500),
  CONNECTION_ERROR(501),
  PLAYLIST_PARSE_ERROR(502),
  PLAYBACK_ERROR(503);

  companion object {
    /**
     * Lookup from a numeric code, e.g. map[502] gives PLAYLIST_PARSE_ERROR, and a code not listed
     * gives null.
     */
    @JvmField
    val map: Map<Int, PlaybackError> = values().associateBy(PlaybackError::value)

    /** The error with this code, or UNKNOWN_ERROR for a code that is not listed. */
    @JvmStatic
    operator fun get(value: Int): PlaybackError = map[value] ?: UNKNOWN_ERROR
  }
}
