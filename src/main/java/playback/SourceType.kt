package playback

/**
 * This is used by [MediaSource]s to return the source type
 */
enum class SourceType {
  /**
   * Used when the source type is not known; AudioEvent uses it as its default.
   */
  UNKNOWN,
  IP,
  IP_OD
}
