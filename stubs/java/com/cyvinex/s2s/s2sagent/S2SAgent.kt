// Stand-in for the GfK S2S SDK's agent (com.cyvinex.s2s), which the tree does not hold: it goes through the SDK parts the tree has (Heartbeat, HeartbeatValidator, IDRequestBody, CollectorSharedPrefs, RegexUtils) and posts to the collector that the stand-in server (stubs/java/stubserver) plays.
package com.cyvinex.s2s.s2sagent

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyvinex.s2s.collector.Collector
import com.cyvinex.s2s.collector.useridrequest.IDRequestBody
import com.cyvinex.s2s.collector.utils.CollectorSharedPrefs
import com.cyvinex.s2s.heartbeat.Heartbeat
import com.cyvinex.s2s.heartbeat.HeartbeatSettings
import com.cyvinex.s2s.itemValidator.HeartbeatValidator
import com.cyvinex.s2s.itemValidator.HeartbeatValidatorException
import com.cyvinex.s2s.streamPositionManager.IStreamPositionCallback
import com.cyvinex.s2s.utils.RegexUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * Server-to-server audience measurement agent, one per played item. The config at [configUrl]
 * names the collector (`url`), its clock (`time`, in ms, which sets the collector's offset) and
 * the heartbeat (`heartbeat`: enabled, interval in seconds, maximum). A play starts the item and
 * its heartbeat; each heartbeat, volume change and the stop is an event at the item's position (a
 * live stream's is the collector's clock, an on-demand item's the player's), which
 * [HeartbeatValidator] checks: a rejected event is dropped (after a missed heartbeat, so is all
 * that follows). Events are stored and posted to the collector in order with the user id request
 * body; they stay stored while the collector is unknown or unreachable. The stop ends the
 * heartbeat, which is all the agent holds.
 */
class S2SAgent private constructor(
    configUrl: String,
    private val mediaId: String,
    context: Context,
    private val positionCallback: StreamPositionCallback?
) {
    constructor(configUrl: String, mediaId: String, context: Context) : this(configUrl, mediaId, context, null)
    constructor(configUrl: String, mediaId: String, positionCallback: StreamPositionCallback, context: Context) :
            this(configUrl, mediaId, context, positionCallback)

    private val userId = CollectorSharedPrefs.getCachedIDOrCreateNew(context.applicationContext)
    private val idRequestBody = IDRequestBody(userId, true, !RegexUtils.uuIdZeroRegex.matches(userId))
    private val collector = Collector()
    private val heartbeatSettings = HeartbeatSettings()
    private val heartbeat = Heartbeat({ send(event("heartbeat", emptyMap(), emptyMap()), position()) }, heartbeatSettings)
    private val validator = HeartbeatValidator(heartbeat)
    private val streamPosition = IStreamPositionCallback { collector.getTimeWithOffset() }
    private val main = Handler(Looper.getMainLooper())
    private val storage = ArrayList<JSONObject>()
    private var trackingUrl: String? = null
    private var playing = false
    private var contentId = ""
    private var streamId = ""

    init {
        client.newCall(Request.Builder().url(configUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body?.string()
                    if (it.isSuccessful && body != null) {
                        val config = JSONObject(body)
                        main.post { configure(config) }
                    }
                }
            }
        })
    }

    private fun configure(config: JSONObject) {
        if (config.has("time")) collector.timeOffset = config.getLong("time") - System.currentTimeMillis()
        config.optJSONObject("heartbeat")?.let { hb ->
            heartbeatSettings.enabled = hb.optBoolean("enabled")
            heartbeatSettings.maximum = hb.optInt("maximum")
            val intervals = hb.optJSONArray("interval") ?: JSONArray()
            heartbeatSettings.interval = Array(intervals.length()) { i -> intervals.getLong(i) }
            if (playing) heartbeat.start()
        }
        trackingUrl = config.optString("url").ifEmpty { null }
        flushEventStorage()
    }

    fun playStreamLive(contentId: String, streamStart: String, streamOffset: Int, streamId: String,
                       options: Map<String, String>, customParams: Map<String, String>) =
        play(contentId, streamId, event("playLive", options, customParams).put("streamStart", streamStart).put("streamOffset", streamOffset))

    fun playStreamOnDemand(contentId: String, streamId: String, options: Map<String, String>, customParams: Map<String, String>) =
        play(contentId, streamId, event("playOnDemand", options, customParams))

    private fun play(contentId: String, streamId: String, event: JSONObject) {
        this.contentId = contentId
        this.streamId = streamId
        val position = position()
        try {
            validator.start(position)
        } catch (e: HeartbeatValidatorException) {
            return
        }
        playing = true
        heartbeat.start()
        store(event.put("contentId", contentId).put("streamId", streamId).put("position", position))
    }

    fun stop() = stop((positionCallback?.onCallback() ?: 0).toLong())

    /** A live stream stops at the collector's clock; an on-demand item at [position]. */
    fun stop(position: Long) {
        send(event("stop", emptyMap(), emptyMap()), if (positionCallback == null) position() else position)
        playing = false
        heartbeat.stop()
    }

    fun volume(volume: String) = send(event("volume", mapOf("volume" to volume), emptyMap()), position())

    private fun position(): Long =
        positionCallback?.onCallback()?.toLong() ?: streamPosition.getStreamPosition()

    /** Stores [event] at [position] when the validator takes it; a rejected event is dropped. */
    private fun send(event: JSONObject, position: Long) {
        try {
            validator.validate(position)
        } catch (e: HeartbeatValidatorException) {
            return
        }
        validator.updateLastPosition(position)
        store(event.put("position", position))
    }

    /** Posts every stored event to the collector; events the collector did not take stay stored. */
    fun flushEventStorage() {
        val url = trackingUrl ?: return
        val events = synchronized(storage) { ArrayList(storage).also { storage.clear() } }
        if (events.isEmpty()) return
        val body = JSONObject().put("id", JSONObject(idRequestBody.toJSON())).put("events", JSONArray(events))
        client.newCall(Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaType())).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                restore(events)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { if (!it.isSuccessful) restore(events) }
            }
        })
    }

    private fun restore(events: List<JSONObject>) = synchronized(storage) { storage.addAll(0, events) }

    private fun event(type: String, options: Map<String, String>, customParams: Map<String, String>) =
        JSONObject()
            .put("type", type)
            .put("mediaId", mediaId)
            .put("contentId", contentId)
            .put("streamId", streamId)
            .put("timestamp", collector.getTimeWithOffset())
            .put("options", JSONObject(options))
            .put("customParams", JSONObject(customParams))

    private fun store(event: JSONObject) {
        synchronized(storage) { storage.add(event) }
        flushEventStorage()
    }

    private companion object {
        val client = OkHttpClient()
    }
}
