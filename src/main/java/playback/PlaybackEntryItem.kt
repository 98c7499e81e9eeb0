package playback

/**
 * A playlist entry (a PLS or M3U track): its url and type are written while the playlist is parsed.
 */
interface PlaybackEntryItem : PlaybackEntry {
  val isPersistPlaybackPosition: Boolean
  var url: String?
  var type: String?
  fun getErrorMessage(): String?

  override fun getMediaUrl(): String? = url
  override fun getMimeType(): String? = type
  override fun persistPlaybackPosition(): Boolean = isPersistPlaybackPosition

  /** Each entry keeps its own failed flag here. */
  override fun update(failed: Boolean, message: String?)
  override fun setFailed(failed: Boolean, label: String?) = update(failed, label)
}
