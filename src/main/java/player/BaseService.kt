/*
 * Models a playable service as mutable metadata plus a list of playback sources, and defines the
 * source, stream and local-file types those sources hold. Sources sit in a map keyed by source
 * type, but adding, removing, failure resetting and source selection all use only the IP entry.
 * Playing passes false for the IP sources to the helper's setAllSourcesFailed, then takes the
 * source the helper's firstAvailableSource picks and has it hand this service and itself to the
 * player through setSource. Failure state is kept on each Source and Stream, and the service
 * counts as failed when no source is picked.
 */
package player

import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.Serializable
import media.isContentUri
import org.json.JSONObject
import playback.MediaItem
import playback.MediaService
import playback.MediaSource
import playback.NotificationDetail
import playback.PlaybackEntry
import playback.PlaybackSourceItem
import playback.Player
import player.Player as MainPlayer
import playback.SourceType
import util.toIdentifier

open class BaseService(
        open var theId: String? = null,
        open var theImageUrl: String? = null,
        open var theImageErrorUrl: String? = null,
        open var theImageErrorRes: Int? = null,
        open var theTitle: String? = null,
        open var theDescription: String? = null,
        open var theDuration: Long? = -1) : MediaService {

    override fun getId() = theId

    override fun getImageUrl() = theImageUrl

    override fun getImageErrorUrl() = theImageErrorUrl

    override fun getImageErrorRes() = theImageErrorRes

    override fun getTitle() = theTitle

    override fun getDescription() = theDescription

    override fun getDuration() = theDuration

    override fun getPlayer(): Player = MainPlayer

    /**
     * Picks from the IP list only; the result is null when no IP list exists yet or the helper
     * finds no available source, and hasFailed reports exactly that null.
     */
    override fun getSourceForService(): MediaSource? =
        sources[SourceType.IP]?.let { getNextAvailableSource(it) }

    override fun hasFailed() = getSourceForService() == null

    override fun setAllSourcesFailedSate(sources: List<MediaSource>, failed: Boolean) =
            MediaService.MediaServiceHelper.setAllSourcesFailed(sources, failed)

    override fun setAllSourcesFailedSate(failed: Boolean) {
        // Does nothing until addSource has run at least once, because the IP list is created
        // lazily there.
        sources[SourceType.IP]?.let { setAllSourcesFailedSate(it, failed) }
    }

    override fun getNextAvailableSource(sources: List<MediaSource>) =
            MediaService.MediaServiceHelper.firstAvailableSource(sources)

    /**
     * Starts empty, and getAdditionalMetaData returns this same object, so callers add metadata by
     * mutating it.
     */
    private var additionalMetaData: JSONObject = JSONObject()

    override fun getAdditionalMetaData() = additionalMetaData

    /**
     * getSources returns this live map, so changes made through it are seen by source selection
     * and play.
     */
    private val sources: HashMap<SourceType, MutableList<MediaSource>> = HashMap()

    override fun getSources() = sources

    /**
     * Every source goes under the IP key whatever its getSourceType reports, so an OdSource is
     * stored there too. The list is created on first use, and contains uses equals, which Source
     * does not override, so it compares identity: adding the same instance twice keeps one entry.
     */
    open fun addSource(source: PlaybackSourceItem) {
        var list = sources[SourceType.IP]
        if (list == null) {
            list = ArrayList()
            sources[SourceType.IP] = list
        }
        if (!list.contains(source)) list.add(source)
    }

    open fun removeSource(source: PlaybackSourceItem) {
        val list = sources[SourceType.IP]
        // Removes only the first equal entry; a source that was never added, or an absent or empty
        // list, leaves the map unchanged.
        if (list != null && list.isNotEmpty()) list.remove(source)
    }

    override fun play(player: Player, notification: NotificationDetail?) {
        // Failed flags are reset before selection so sources marked failed by an earlier attempt
        // can be picked again; if no source is picked, nothing is played.
        setAllSourcesFailedSate(false)
        getSourceForService()?.playOn(this, player)
    }

    override fun play(notification: NotificationDetail?) = play(getPlayer(), null)

    override fun toString(): String {
        return "Service(Title=$theTitle, Description=$theDescription, ImageUrl=$theImageUrl, Duration=$theDuration, sources=$sources)"
    }

    /**
     * Holds up to two playback entries and three flags: failed2 backs setFailed and hasFailed,
     * pendingRefresh backs setLoading and isSelected, and active backs setPrepared and isReady.
     */
    open class Source(
            private val hqStream: PlaybackEntry? = null,
            private val lqStream: PlaybackEntry? = null,
            private var failed2: Boolean = false,
            private var pendingRefresh: Boolean = false,
            private var active: Boolean = false) : PlaybackSourceItem {

        final override fun setFailed(failed: Boolean) {
            failed2 = failed
        }

        final override fun setPrepared(prepared: Boolean) {
            active = prepared
        }

        final override fun setLoading(loading: Boolean) {
            pendingRefresh = loading
        }

        override fun getSourceType() = SourceType.IP

        /**
         * Control passes to the player, which receives both the owning service and this source.
         */
        final override fun playOn(service: MediaService, player: Player) = player.setSource(service, this)

        override fun getMediaItem(): MediaItem? = null

        final override fun getPlaybackEntry() = hqStream

        final override fun getPlaybackItem() = lqStream

        /**
         * Lists the hq entry before the lq entry and skips nulls, so the result holds zero to two
         * items.
         */
        final override fun getPlayables() = arrayListOf<PlaybackEntry>().apply {
            hqStream?.let { add(it) }
            lqStream?.let { add(it) }
        }

        final override fun getId(): String {
            // The nullable urls are joined with Kotlin's String?.plus, which writes a null as the
            // text "null": urls "a" and null give "anull", and two nulls give "nullnull", before
            // toIdentifier is applied.
            return (hqStream?.getMediaUrl() + lqStream?.getMediaUrl()).toIdentifier()
        }

        final override fun hasFailed() = failed2

        final override fun isSelected(): Boolean = pendingRefresh

        final override fun isReady(): Boolean = active

        final override fun toString(): String {
            return "Source(HqStream=$hqStream, LqStream=$lqStream, hasFailed=$failed2)"
        }

        open class Stream(
                private val mediaUrl: String? = null,
                private val mimeType: String? = null,
                private val isLive: Boolean = false) : PlaybackEntry {

            private var failed = false
            private var label: String? = null
            private val extras = hashMapOf<String, Serializable>()

            final override fun getExtras() = extras

            final override fun getMediaUrl() = mediaUrl

            final override fun getMimeType() = mimeType

            final override fun isLive() = isLive

            /**
             * The label is replaced on every call, including with null, so clearing the failure
             * also clears the label.
             */
            final override fun setFailed(failed: Boolean, label: String?) {
                this.failed = failed
                this.label = label
            }

            final override fun getLabel() = label

            final override fun hasFailed() = failed

            final override fun reset() {}

            override fun toString(): String {
                return "Stream(MediaUrl=$mediaUrl, MimeType=$mimeType, Extras=$extras)"
            }
        }
    }

    /**
     * Differs from Source in its defaults: a new OdSource starts not failed with pendingRefresh
     * and active set, so it reports isSelected and isReady until told otherwise, and its source
     * type is IP_OD.
     */
    class OdSource(
            hqStream: Stream? = null,
            lqStream: Stream? = null,
            pendingRefresh: Boolean = true,
            active: Boolean = true) : Source(hqStream, lqStream, false, pendingRefresh, active) {

        override fun getMediaItem() = mediaItem

        override fun getSourceType() = SourceType.IP_OD

        /**
         * A Stream whose isLive defaults to true and which prints itself as ODStream.
         */
        class OdStream(
            mediaUrl: String? = null,
            mimeType: String? = null,
            isLive: Boolean = true): Stream(mediaUrl, mimeType, isLive) {

            override fun toString(): String {
                return "ODStream(MediaUrl=${getMediaUrl()}, MimeType=${getMimeType()}, Extras=${getExtras()})"
            }
        }

        private val mediaItem: MediaItem? = null

        /**
         * A MediaItem over a uri; getMediaId returns the mime type given to the constructor, and
         * setFailed ignores its arguments.
         */
        class FileSource(
                private val uri: Uri? = null,
                private val mimeType: String? = null,
                private val isLive: Boolean = true) : MediaItem {

            override fun getUri() = uri

            override fun getMediaId() = mimeType

            override fun isLive() = isLive

            override fun setFailed(failed: Boolean, label: String?) {}

            /**
             * A null uri is never playable; a non-content uri is playable when its path names an
             * existing file, and one with no path is not.
             */
            override fun isPlayable(): Boolean {
                return uri?.let {
                    // Content uris are probed by opening and closing a stream through the app
                    // context's content resolver; a missing context or a FileNotFoundException
                    // gives false, any other exception propagates, and the returns inside let
                    // leave isPlayable itself.
                    if (isContentUri) {
                        val context = MainPlayer.appContext.get()
                        context?.let { context ->
                            try {
                                context.contentResolver.openInputStream(it)?.close()
                            } catch (e: FileNotFoundException) {
                                return false
                            }
                            return true
                        }

                        return false
                    }
                    else
                        it.path?.let { path -> File(path).exists() } ?: false
                } ?: false
            }

            override fun toString(): String {
                return "FileStream(MediaUrl=$uri, MimeType=$mimeType)"
            }
        }
    }
}
