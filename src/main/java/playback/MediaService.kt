/*
 * A playable service with display details, sources grouped by SourceType and an optional player.
 * MediaServiceHelper holds shared routines: picking the first source not marked failed, playing
 * through a player with no notification detail, and setting the failed flag on a list of sources.
 */
package playback

import org.json.JSONObject

/**
 * A service for playing
 */
interface MediaService {
  fun getId(): String?
  fun getImageUrl(): String?
  fun getImageErrorUrl(): String?
  fun getImageErrorRes(): Int?
  fun getTitle(): String?
  fun getDescription(): String?
  fun getSourceForService(): MediaSource?
  fun hasFailed(): Boolean
  fun play(notificationDetail: NotificationDetail?)

  fun getDuration(): Long?
  fun getSources(): HashMap<SourceType, MutableList<MediaSource>>
  fun getNextAvailableSource(sources: List<MediaSource>): MediaSource?
  fun getAdditionalMetaData(): JSONObject
  fun setAllSourcesFailedSate(failed: Boolean)


  fun getPlayer(): Player?
  fun play(playback: Player, detail: NotificationDetail?)
  fun setAllSourcesFailedSate(sources: List<MediaSource>, failed: Boolean)

  object MediaServiceHelper {
    @JvmStatic
    fun firstAvailableSource(sources: List<MediaSource>): MediaSource? {
      for (source in sources) {
        if (!source.hasFailed()) {
          return source
        }
      }
      return null
    }

    @JvmStatic
    fun playWithPlayer(service: MediaService, playback: Player) {
      // Passes null as the NotificationDetail.
      service.play(playback, null)
    }

    @JvmStatic
    fun setAllSourcesFailed(sources: List<MediaSource>, failed: Boolean) {
      // For each source, passes failed to setFailed, then to update on every playable with a null
      // message.
      for (source in sources) {
        source.setFailed(failed)
        for (item in source.getPlayables()) {
          item.update(failed, null)
        }
      }
    }
  }
}
