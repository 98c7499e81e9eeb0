/*
 * Forwards playback analytics events to a GFK S2S agent. A start event for a stream, podcast or
 * YouTube video flushes any existing agent and builds a new one from the provider's AgentConfig.
 * It then reports a live or on-demand play with the current volume and the event params. Pause and
 * stop events report a stop with a playback position. init must be called before volume changes
 * reach the agent through VolumeObserver. config starts as DEFAULT, whose null provider makes
 * start events do nothing.
 */
package app.gfk

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.analytics4.AnalyticsEvent.EventName
import app.analytics4.AnalyticsEvent.PlaceHolder
import app.analytics4.AnalyticsEvent.StandardEvent
import app.analytics4.BaseProvider
import app.context.AppContext
import app.dateparse.DateParser
import app.kotlin.logDebug
import app.kotlin.logWarn
import com.cyvinex.s2s.s2sagent.S2SAgent
import com.cyvinex.s2s.s2sagent.StreamPositionCallback
import java.util.Date
import java.util.HashMap
import java.util.Locale

class GfkAnalyticsProvider : BaseProvider<GfkConfig>() {

    override val name: String
        get() = "gfk"

    // reports the position of the current audio playback
    private val positionProvider = StreamPositionCallback {
        // With no AudioPlayer in the config, the reported position is 0.
        config.playerState?.getCurrentPosition()?.toInt() ?: 0
    }

    /**
     * Used for YouTube, where no player position is read. Each call adds 15000 to a counter and
     * returns it, so calls give 15000, 30000, 45000. Nothing resets the counter, even when a new
     * agent is built.
     */
    private val streamPositionProvider = object : StreamPositionCallback {
        private var position: Int = 0
        override fun onCallback(): Int {
            position += 15000
            return position
        }
    }

    /**
     * Stays null until a start event builds one, so pause or stop events before any start do
     * nothing.
     */
    var agent: S2SAgent? = null
    /**
     * Holds the volume read at init or last sent; VolumeObserver compares against it to skip
     * unchanged notifications.
     */
    var lastVolume = 0

    override fun sendEvent(
        source: String,
        eventType: EventName,
        values: HashMap<PlaceHolder, String>,
        params: HashMap<String, String>,
    ) {
        when (eventType) {
            StandardEvent.STREAM_START, StandardEvent.PODCAST_START, StandardEvent.YOUTUBE_VIDEO_START -> {
                // With the DEFAULT config the provider is null, so the whole start branch is
                // skipped.
                val agentConfig = config.gfkProvider?.newAgentConfigInstance()
                if (agentConfig != null) {

                    val isStream = eventType == StandardEvent.STREAM_START
                    val isYoutube = eventType == StandardEvent.YOUTUBE_VIDEO_START

                    agentConfig.apply {

                        // If there is no context, or the media id or url is empty, the agent is
                        // not rebuilt. The play call below then goes to the previous agent, if
                        // there is one.
                        AppContext.context.get()?.let { context ->

                            agent?.apply {
                                // The outgoing agent flushes its stored events before it can be
                                // replaced.
                                flushEventStorage()
                            }

                            if (mediaId.isEmpty()) {
                                logWarn("Cannot init GFK agent as media id is empty")
                            } else if (url.isEmpty()) {
                                logWarn("Cannot init GFK agent as config url is empty")
                            } else {
                                // Live streams use the constructor without a position callback.
                                // Podcasts get the player position, and YouTube gets the
                                // 15000-step counter.
                                agent = if (isStream) {
                                    S2SAgent(url, mediaId, context)
                                } else {
                                    S2SAgent(
                                        url,
                                        mediaId,
                                        if (isYoutube) streamPositionProvider else positionProvider,
                                        context
                                    )
                                }
                            }
                        }

                        val options = hashMapOf<String, String>()

                        // The STREAM_MUSIC level is passed as a string option.
                        options["volume"] = getCurrentVolume().toString()

                        // content and stream ids are handed to the gfk sdk separately from the other tags
                        val contentId = params["content_id"].orEmpty()
                        // Missing ids become empty strings rather than null.
                        val streamId = params["stream_id"].orEmpty()

                        // Every other param is copied as is, so {content_id=a, genre=b} gives
                        // contentId "a" and customParams {genre=b}.
                        val customParams = HashMap<String, String>()
                        for ((key, value) in params) {
                            if (key != "content_id" && key != "stream_id") {
                                customParams[key] = value
                            }
                        }

                        if (isStream) {
                            val formatter = DateParser()
                            val streamStart =
                                formatter.dateToString(Date(), Locale.ENGLISH, "yyyy-MM-dd'T'HH:mm:ssZ")
                            logDebug("send playStreamLive contentId = $contentId, streamStart = $streamStart, streamOffset = 0, streamId = $streamId, options = $options, customParams = $customParams")
                            agent?.playStreamLive(
                                contentId,
                                streamStart,
                                0,
                                streamId,
                                options,
                                customParams
                            )
                        } else {
                            logDebug("send playStreamOnDemand contentId = $contentId, streamId = $streamId, options = $options, customParams = $customParams")
                            agent?.playStreamOnDemand(
                                contentId,
                                streamId,
                                options,
                                customParams
                            )
                        }
                    }
                }
            }
            StandardEvent.STREAM_PAUSE, StandardEvent.STREAM_STOP,
            StandardEvent.PODCAST_PAUSE, StandardEvent.PODCAST_STOP-> {
                logDebug("send stop")
                // Streams and podcasts report the player's current position, or 0 without a
                // player.
                agent?.stop(positionProvider.onCallback().toLong())
            }
            StandardEvent.YOUTUBE_VIDEO_STOP, StandardEvent.YOUTUBE_VIDEO_PAUSE-> {
                logDebug("send stop")
                // Each YouTube pause or stop advances the counter another 15000 before reporting
                // it.
                agent?.stop(streamPositionProvider.onCallback().toLong())
            }
            else -> return
        }
    }

    /**
     * Reads the STREAM_MUSIC volume, or 0 when no context is available.
     */
    fun getCurrentVolume(): Int {
        return AppContext.context.get()?.let {
            val audioManager = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } ?: 0
    }

    /**
     * Must be replaced with a config that has a provider before start events have any effect.
     */
    var config: GfkConfig = GfkConfig.DEFAULT

    /** Starts following the system volume, so changes are sent to the agent. */
    fun init() {
        AppContext.context.get()?.let {
            lastVolume = getCurrentVolume()
            // Without a context, lastVolume is not seeded and the observer is not registered.
            // Watching all Settings.System descendants means any system setting change reaches
            // onChange, which then filters by volume.
            it.contentResolver.registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeObserver)
        }
    }

    /**
     * The main-looper Handler makes onChange run on the main thread.
     */
    val volumeObserver = VolumeObserver(this, Handler(Looper.getMainLooper()))
}
