/*
 * Keeps a fixed snapshot of another media service. The init block reads the id, image URL, title,
 * description, duration, sources and metadata from the wrapped service once, and the getters
 * return those stored values afterwards. Source selection, failure checks and the failed-flag
 * reset all use only the SourceType.IP list. The wrapped service is marked transient, so Gson
 * leaves it out by default.
 */
package player

import playback.Player as MediaPlayer
import playback.MediaService
import playback.MediaSource
import playback.NotificationDetail
import playback.SourceType
import org.json.JSONObject
import kotlin.jvm.Transient

class CachedService(
        @Transient private val wrappedService: MediaService
) : MediaService {

    private val id: String?
    private val imageUrl: String?
    private val title: String?
    private val description: String?
    private var duration: Long?
    private var sources: HashMap<SourceType, MutableList<MediaSource>>
    private var additionalMetaData: JSONObject

    override fun getId() = id

    override fun getImageUrl() = imageUrl

    override fun getTitle() = title

    override fun getDescription() = description

    override fun getDuration() = duration

    override fun getSources() = sources

    override fun getAdditionalMetaData() = additionalMetaData

    override fun getImageErrorRes(): Int? = null

    override fun getImageErrorUrl(): String? = null

    override fun getPlayer(): MediaPlayer = Player

    /**
     * Returns null when the service has no IP list. Otherwise it returns whatever the helper picks
     * as the first available IP source.
     */
    override fun getSourceForService(): MediaSource? {
        val streams = sources[SourceType.IP]
        return if (streams != null) MediaService.MediaServiceHelper.firstAvailableSource(streams) else null
    }

    override fun getNextAvailableSource(sources: List<MediaSource>): MediaSource? {
        throw NullPointerException()
    }

    /**
     * This is true whenever getSourceForService finds nothing, including when there is no IP list
     * at all.
     */
    override fun hasFailed(): Boolean = getSourceForService() == null

    override fun setAllSourcesFailedSate(sources: List<MediaSource>, failed: Boolean) {
        throw NullPointerException()
    }

    override fun setAllSourcesFailedSate(failed: Boolean) {
        val streams = sources[SourceType.IP]
        if (streams != null) MediaService.MediaServiceHelper.setAllSourcesFailed(streams, failed)
    }

    override fun play(player: MediaPlayer, detail: NotificationDetail?) {
        // Failed flags are cleared first so that sources marked failed in earlier attempts can be
        // picked again. Without this step, a snapshot whose sources all failed could never play.
        setAllSourcesFailedSate(false)

        val source = getSourceForService()
        source?.playOn(this, player)
    }

    override fun play(detail: NotificationDetail?) {
        // The detail argument is dropped: playback goes to the shared Player with a null detail.
        play(getPlayer(), null)
    }

    init {
        id = wrappedService.getId()
        imageUrl = wrappedService.getImageUrl()
        title = wrappedService.getTitle()
        description = wrappedService.getDescription()
        duration = wrappedService.getDuration()
        sources = wrappedService.getSources()
        additionalMetaData = wrappedService.getAdditionalMetaData()
    }

}
