package com.cyvinex.s2s.s2sagent

import android.content.Context
import com.cyvinex.s2s.collector.utils.CollectorSharedPrefs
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
 * Server-to-server audience measurement agent. The config at [configUrl] names the tracking
 * endpoint (`url`); play, stop and volume events are stored and posted there in order, and stay
 * stored while the endpoint is unknown or unreachable.
 */
class S2SAgent private constructor(
    private val configUrl: String,
    private val mediaId: String,
    context: Context,
    private val positionCallback: StreamPositionCallback?
) {
    constructor(configUrl: String, mediaId: String, context: Context) : this(configUrl, mediaId, context, null)
    constructor(configUrl: String, mediaId: String, positionCallback: StreamPositionCallback, context: Context) :
            this(configUrl, mediaId, context, positionCallback)

    private val userId = CollectorSharedPrefs.getCachedIDOrCreateNew(context.applicationContext)
    private val storage = ArrayList<JSONObject>()
    private var trackingUrl: String? = null
    private var contentId = ""
    private var streamId = ""

    init {
        client.newCall(Request.Builder().url(configUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body?.string()
                    if (it.isSuccessful && body != null) {
                        trackingUrl = JSONObject(body).optString("url").ifEmpty { null }
                        flushEventStorage()
                    }
                }
            }
        })
    }

    fun playStreamLive(contentId: String, streamStart: String, streamOffset: Int, streamId: String,
                       options: Map<String, String>, customParams: Map<String, String>) {
        this.contentId = contentId
        this.streamId = streamId
        store(event("playLive", options, customParams).put("streamStart", streamStart).put("streamOffset", streamOffset))
    }

    fun playStreamOnDemand(contentId: String, streamId: String, options: Map<String, String>, customParams: Map<String, String>) {
        this.contentId = contentId
        this.streamId = streamId
        store(event("playOnDemand", options, customParams).put("position", positionCallback?.onCallback() ?: 0))
    }

    fun stop() = stop((positionCallback?.onCallback() ?: 0).toLong())

    fun stop(position: Long) = store(event("stop", emptyMap(), emptyMap()).put("position", position))

    fun volume(volume: String) = store(event("volume", mapOf("volume" to volume), emptyMap()))

    /** Posts every stored event to the tracking endpoint; events the endpoint did not take stay stored. */
    fun flushEventStorage() {
        val url = trackingUrl ?: return
        val events = synchronized(storage) { ArrayList(storage).also { storage.clear() } }
        if (events.isEmpty()) return
        val body = JSONArray(events).toString().toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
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
            .put("userId", userId)
            .put("timestamp", System.currentTimeMillis())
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
