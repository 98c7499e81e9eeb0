/*
 * One way to play a service, with ready, prepared, failed, loading and selected flags, a source
 * type and the playables it holds.
 */
package playback

interface MediaSource {
  fun getId(): String
  fun isReady(): Boolean
  fun setPrepared(prepared: Boolean)
  fun getSourceType(): SourceType
  fun setFailed(failed: Boolean)
  fun hasFailed(): Boolean
  fun setLoading(isLoading: Boolean)
  fun isSelected(): Boolean
  fun playOn(service: MediaService, player: Player)
  fun getPlayables(): ArrayList<out Playable>
  /** On-demand (podcast) sources can seek and skip. */
  fun isOnDemand(): Boolean = getSourceType() == SourceType.IP_OD
}
