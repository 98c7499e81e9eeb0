package au.com.quavovan

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteDiscoveryRequest
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.util.UUID

/*
 * Stands in for Play services' cast module and a cast device on the network, which the host lacks (the cast framework
 * library is real; its CastContext needs the Play services app's cast module). The shadows below, named in
 * robolectric.properties, take the module's part for the members the app calls: the context built from the app's
 * OptionsProvider, a session started when a cast route is selected and ended when it is unselected, and a receiver
 * that keeps what it was asked to load and its player state. [CastDevice] is the device: a route provider that
 * publishes one route in the cast category of a receiver application.
 */

/** The cast module's context: the app's options, a session manager, and the router followed for cast routes. */
@Implements(CastContext::class)
class CastModule {
    private lateinit var options: CastOptions
    private lateinit var sessions: SessionManager

    @Implementation
    protected fun __constructor__(context: Context, options: CastOptions, providers: List<*>?,
                                  router: com.google.android.gms.internal.cast.zzbd?, client: com.google.android.gms.cast.internal.zzn?) {
        this.options = options
        sessions = ReflectionHelpers.callConstructor(SessionManager::class.java,
            from(com.google.android.gms.cast.framework.zzam::class.java, null), from(Context::class.java, context))
        val started = Shadow.extract<CastSessions>(sessions)
        // As the module does: selecting a cast route starts a session on it, unselecting it ends the session.
        MediaRouter.getInstance(context).addCallback(getMergedSelector(), object : MediaRouter.Callback() {
            override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
                if (route.matchesSelector(getMergedSelector())) started.start(route)
            }

            override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
                started.end()
            }
        })
    }

    @Implementation fun getSessionManager(): SessionManager = sessions

    @Implementation fun getCastOptions(): CastOptions = options

    @Implementation fun setReceiverApplicationId(applicationId: String) = options.zzc(applicationId)

    @Implementation
    fun getMergedSelector(): MediaRouteSelector =
        MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(options.receiverApplicationId)).build()

    companion object {
        private var shared: CastContext? = null

        /** Built once, with the options of the provider the manifest names, as the framework does. */
        @JvmStatic @Implementation
        fun getSharedInstance(context: Context): CastContext = shared ?: context.applicationContext.let { app ->
            val name = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY)
            val provider = Class.forName(name!!).getDeclaredConstructor().apply { isAccessible = true }.newInstance() as OptionsProvider
            ReflectionHelpers.callConstructor(CastContext::class.java, from(Context::class.java, app),
                from(CastOptions::class.java, provider.getCastOptions(app)), from(List::class.java, emptyList<Any>()),
                from(com.google.android.gms.internal.cast.zzbd::class.java, null), from(com.google.android.gms.cast.internal.zzn::class.java, null))
        }.also { shared = it }
    }
}

/** The session manager: its listeners hear a session start on a selected cast route and end when it is left. */
@Implements(SessionManager::class)
class CastSessions {
    private lateinit var context: Context
    private val listeners = ArrayList<SessionManagerListener<Session>>()
    private var current: CastSession? = null

    @Implementation
    protected fun __constructor__(module: com.google.android.gms.cast.framework.zzam?, context: Context) {
        this.context = context
    }

    @Implementation
    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, type: Class<T>) {
        @Suppress("UNCHECKED_CAST") listeners.add(listener as SessionManagerListener<Session>)
    }

    @Implementation fun getCurrentSession(): Session? = current

    /** Leaves the route, which ends the session. */
    @Implementation
    fun endCurrentSession(stopCasting: Boolean) =
        MediaRouter.getInstance(context).unselect(if (stopCasting) MediaRouter.UNSELECT_REASON_STOPPED else MediaRouter.UNSELECT_REASON_DISCONNECTED)

    /** Starting, then started once the receiver application has launched (a moment later, on the main looper). */
    fun start(route: MediaRouter.RouteInfo) {
        val options = CastContext.getSharedInstance(context).castOptions
        val session = CastSession(context, CastMediaControlIntent.categoryForCast(options.receiverApplicationId), route.id, options, null, null)
        // Its remote media client (the field getRemoteMediaClient returns), on the receiver below.
        ReflectionHelpers.setField(session, "zzj",
            ReflectionHelpers.callConstructor(RemoteMediaClient::class.java, from(com.google.android.gms.cast.internal.zzas::class.java, null)))
        current = session
        listeners.toList().forEach { it.onSessionStarting(session) }
        val id = UUID.randomUUID().toString()
        Handler(Looper.getMainLooper()).post { if (current == session) listeners.toList().forEach { it.onSessionStarted(session, id) } }
    }

    fun end() {
        val session = current ?: return
        listeners.toList().forEach { it.onSessionEnding(session) }
        current = null
        listeners.toList().forEach { it.onSessionEnded(session, 0) }
    }
}

/**
 * A session's own setup goes to the module: skipped. (CastSession itself stays uninstrumented, see AppRunner: its
 * constructor then finds no module and keeps no connection, and the module hands it its receiver.)
 */
@Implements(Session::class)
class CastSessionBase {
    @Implementation
    protected fun __constructor__(context: Context, category: String, sessionId: String) {}
}

/** The receiver: keeps the media it was given and its player state; each change reaches the callbacks as a status update. */
@Implements(RemoteMediaClient::class)
class CastReceiver {
    var loaded: MediaInfo? = null
    private var state = MediaStatus.PLAYER_STATE_IDLE
    private var idleReason = MediaStatus.IDLE_REASON_NONE
    private var position = 0L
    private var muted = false
    private var since = 0L
    private val callbacks = ArrayList<RemoteMediaClient.Callback>()

    @Implementation
    protected fun __constructor__(channel: com.google.android.gms.cast.internal.zzas?) {}

    @Implementation
    fun load(media: MediaInfo, options: MediaLoadOptions): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        loaded = media
        position = 0L
        since = SystemClock.uptimeMillis()
        return changed(if (options.autoplay) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED)
    }

    @Implementation
    fun play(): PendingResult<RemoteMediaClient.MediaChannelResult>? = if (loaded == null) null else changed(MediaStatus.PLAYER_STATE_PLAYING)

    @Implementation
    fun pause(): PendingResult<RemoteMediaClient.MediaChannelResult>? = if (loaded == null) null else changed(MediaStatus.PLAYER_STATE_PAUSED)

    @Implementation
    fun stop(): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        idleReason = MediaStatus.IDLE_REASON_CANCELED
        return changed(MediaStatus.PLAYER_STATE_IDLE)
    }

    @Implementation fun getPlayerState(): Int = state

    @Implementation fun getIdleReason(): Int = idleReason

    @Implementation fun getMediaInfo(): MediaInfo? = loaded

    /** The receiver's status as it reports it: its player state, position and volume (the device's, full). */
    @Implementation
    fun getMediaStatus(): MediaStatus? = loaded?.let {
        MediaStatus(JSONObject().put("mediaSessionId", 1).put("currentTime", getApproximateStreamPosition() / 1000.0)
            .put("playerState", mapOf(MediaStatus.PLAYER_STATE_PLAYING to "PLAYING", MediaStatus.PLAYER_STATE_PAUSED to "PAUSED", MediaStatus.PLAYER_STATE_BUFFERING to "BUFFERING")[state] ?: "IDLE")
            .put("volume", JSONObject().put("level", 1.0).put("muted", muted)))
    }

    @Implementation
    fun setStreamMute(mute: Boolean): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        muted = mute
        return changed(state)
    }

    @Implementation fun hasMediaSession(): Boolean = loaded != null && state != MediaStatus.PLAYER_STATE_IDLE

    @Implementation fun getStreamDuration(): Long = loaded?.streamDuration ?: 0L

    /** Where the receiver is in the stream: it moves on with the clock while playing. */
    @Implementation
    fun getApproximateStreamPosition(): Long = position + if (state == MediaStatus.PLAYER_STATE_PLAYING) SystemClock.uptimeMillis() - since else 0L

    @Implementation fun registerCallback(callback: RemoteMediaClient.Callback) { callbacks.add(callback) }

    @Implementation fun unregisterCallback(callback: RemoteMediaClient.Callback) { callbacks.remove(callback) }

    private fun changed(newState: Int): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        position = getApproximateStreamPosition()
        since = SystemClock.uptimeMillis()
        state = newState
        Handler(Looper.getMainLooper()).post { callbacks.toList().forEach { it.onStatusUpdated() } }
        return null
    }
}

/** A cast device on the network: one route in the cast category of [receiverApplicationId], found while the app discovers. */
class CastDevice(context: Context, private val receiverApplicationId: String) : MediaRouteProvider(context) {
    override fun onDiscoveryRequestChanged(request: MediaRouteDiscoveryRequest?) {
        val category = CastMediaControlIntent.categoryForCast(receiverApplicationId)
        descriptor = if (request?.selector?.hasControlCategory(category) != true) null else MediaRouteProviderDescriptor.Builder().addRoute(
            MediaRouteDescriptor.Builder("living-room", "Living Room TV")
                .addControlFilter(IntentFilter().apply { addCategory(category) })
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_FIXED)
                .build()).build()
    }

    override fun onCreateRouteController(routeId: String): RouteController = object : RouteController() {}
}
