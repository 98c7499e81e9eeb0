/*
 * Runs audio playback for the whole app as a single shared object: it keeps a queue of
 * MediaService items with a current index, asks config.controller to pick a bearer for the chosen
 * MediaSource, and then starts, pauses, seeks, skips or stops that bearer. No playback starts
 * until PlayerService has been started and bound (the connected flag); before that, a play request
 * only launches the service. Bearer events return through playerEventReceived and onProgress,
 * which refresh the notification and media session, drive progress polling, try fallbacks on
 * errors and move to the next item when one completes. Every event reaches the registered
 * listeners through fireAudioEvent, which also turns playback transitions into analytics events
 * using the counters and flags in analyticsState. Most steps that need a Context are skipped
 * without notice while appContext holds no Context.
 */
package player

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Service
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.edit

import app.analytics4.AnalyticsEvent
import app.audio.AudioFocusController
import app.extensions.isAndroidAutoConnected
import app.extensions.isCarConnected
import app.focus.FocusRequester
import app.logging.Logger
import app.notification.NotificationHelper
import app.playback3.PlayerConnectionCallback
import app.playlist.PlaylistCursor
import app.state.RequestState
import player.BaseService.OdSource as PodcastSource
import player.BaseService.Source as StreamSource
import mediasession.MediaSessionHandler

import com.google.gson.JsonParseException
import com.renvolia.framework.player.PlayerService

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import playback.AudioEvent
import playback.Bearer
import playback.BearerListener
import playback.ConnectableBearer as CastBearer
import playback.MediaService
import playback.MediaSource
import playback.NotificationDetail
import playback.Playable
import playback.PlaybackEntry
import playback.PlaybackError
import playback.PlaybackSourceItem
import playback.PlayerBinder
import playback.PlayerChangeListener
import playback.PlayerEventListener
import playback.ProgressListener
import playback.SourceType

/**
 * A single object plays several roles: it is the ServiceConnection used when binding
 * PlayerService, the PlayerEventListener for bearer events, the ProgressListener that
 * ProgressProvider polls, and the BearerListener told about route selection and disconnection.
 */
object Player : PlayerBinder<PlayerSettings>(), ServiceConnection, PlayerEventListener, ProgressListener, BearerListener {

    /**
     * Held weakly, so the player does not keep the Context alive. Once the reference is cleared,
     * getContext returns null and notification updates, service start, bearer selection and route
     * naming all skip their work.
     */
    var appContext = WeakReference<Context?>(null)

    /** This player, for callers that hold it as an instance. */
    val instance: Player get() = this

    /**
     * Set to true in startService right after bindService returns, without waiting for
     * onServiceConnected, and set again by onServiceConnected. It goes back to false only after
     * unbindService succeeds in stopService. While it is false, pause, stop, the seeks and the
     * position getters do nothing or return -1.
     */
    var connected = false
    /**
     * stopService calls stopSelf on this service and then clears the field.
     */
    var playerService: Service? = null

    /**
     * Replaced only through setConfig. Its controller is the single way every method here reaches
     * the current bearer.
     */
    @JvmField
    var config: PlayerSettings = PlayerSettings.DEFAULT

    /**
     * Changed only through updateListenersForServiceChange, which returns early when the new
     * service equals the current one.
     */
    @JvmField
    var currentService: MediaService? = null
    /**
     * Changed only through updateListenersForSourceChange. Notification, media session and
     * analytics code read it to tell whether a source is selected or ready.
     */
    private var currentSource: MediaSource? = null

    /**
     * A null playlist means there is no queue, and hasNext and hasPrevious then treat the size as
     * 0. setSource clears it; setPlaylist and setQueue replace it.
     */
    private var playlist: List<MediaService>? = null
    /**
     * Position of the current item in playlist. skipToNextItem and previous change it before
     * reading the list, so after a skip it already points at the new item.
     */
    private var playlistIndex = 0

    /**
     * Set in playSourceOf from the notificationDetailProvider, and null when there is no provider.
     * updateNotification uses it as the text and image template when it is set; the ERROR handling
     * falls back to it when notificationHelper has no detail.
     */
    var notificationDetails: NotificationDetail? = null
    var preferences: SharedPreferences? = null

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may add or remove listeners
     * while fireAudioEvent is dispatching to them. addListener keeps out duplicates.
     */
    private val listeners = CopyOnWriteArrayList<PlayerEventListener>()
    /**
     * These get onServiceChanged and onSourceChanged on the main thread. setServiceListener and
     * addAnalyticsListener add to the list without duplicates, and disconnect empties it.
     */
    val analyticsListeners = CopyOnWriteArrayList<PlayerChangeListener>()

    val notificationHelper = NotificationHelper()
    /**
     * Turns position and duration into the integer progress value used for PROGRESS events and the
     * pre-roll start check. playerEventReceived turns its polling on when state is PLAYING and off
     * when it is PAUSED or STOPPED.
     */
    private val positionTracker = ProgressProvider(this)
    /**
     * Walks the resolved entries of a playlist source. Its index is set to 0 before each start and
     * after a terminal error. On ERROR, nextItem supplies the next entry to try.
     */
    private val playlistController = PlaylistCursor()
    /**
     * Must be assigned before startPlayback, prepare, pauseForRoute, or stopService while
     * connected is true. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var audioFocusHandler: AudioFocusController

    var focusListener: FocusRequester? = null

    /**
     * Keeps analytics state between events (startTime, endTime, paused, active, enabled, callback,
     * source, label). fireAudioEvent reads and updates it inside with(analyticsState).
     */
    private val analyticsState = RequestState()
    /**
     * Built from the ip stream select behaviour of the current config and rebuilt in setConfig.
     * startPlayback registers it and stopService unregisters it.
     */
    private var connectionCallback = PlayerConnectionCallback(config.ipStreamSelectBehaviour)

    /**
     * The progress and buffer values sent in the last PROGRESS event. onProgress only fires when
     * either one changes. Both are reset to 0 on PAUSED or STOPPED, so the first tick after a
     * resume is always sent.
     */
    private var lastProgress = 0
    private var lastBufferProgress = 0

    var pendingStart: Boolean = false

    /**
     * Handles the platform's audio-becoming-noisy broadcast, which is sent when output is about to
     * switch to the loudspeaker, for example when headphones are unplugged.
     */
    val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.media.AUDIO_BECOMING_NOISY") {
                // Does nothing while config.controller.isEnabled() is true.
                if (!config.controller.isEnabled()) {
                    val pbState = getPlaybackState()
                    val isPlaying =
                        pbState == AudioEvent.PlaybackState.PLAYING || pbState == AudioEvent.PlaybackState.BUFFERING
                    if (isPlaying) {
                        // A selected source is paused so it keeps its position. Any other source
                        // is stopped outright.
                        if (currentSource?.isSelected() == true) {
                            Logger.logDebug(this,
                                "Audio becoming noisy, headset may have disconnected, pausing playback...")
                            pause()
                        } else {
                            Logger.logDebug(this,
                                "Audio becoming noisy, headset may have disconnected, stopping playback...")
                            stop()
                        }
                    }
                }
            }
        }
    }

    /** Stores the playback position of the current source item while the selected bearer is active. */
    private fun persistPlaybackPosition(positionMs: Long) {
        // Without a selected bearer nothing is stored. The key is "playback_position_ms:" plus the
        // item id, the same key getServiceDuration reads. For example, item id 42 at 90000 ms is
        // stored as playback_position_ms:42 = 90000.
        val bearer = config.controller.getCurrentBearer().getSelectedBearer() ?: return
        // Only saves while the bearer is active, the current source is a PlaybackSourceItem and
        // preferences is set. In every other case the call does nothing.
        if (bearer.isActive()) {
            (currentSource as? PlaybackSourceItem)?.let { safeItem ->
                preferences?.let { prefs ->
                    prefs.edit {
                        Logger.logInfo(this,
                            "persistPlaybackPosition save :- positionMs : $positionMs")
                        putLong("playback_position_ms:${safeItem.getId()}",
                            positionMs)
                    }
                }
            }
        }
    }

    /**
     * Clears the failed flag on every source of the service, then lets
     * MediaServiceHelper.playWithPlayer choose a source. The chosen source is routed into
     * playSourceOf through a NullPlayer whose setSource is overridden. Unlike Player.setSource,
     * this path leaves playlist and playlistIndex as they are, which is why the skip, previous and
     * queue methods use it.
     */
    private fun prepareService(service: MediaService) {
        service.setAllSourcesFailedSate(false)
        MediaService.MediaServiceHelper.playWithPlayer(service, object : NullPlayer() {
            override fun setSource(service: MediaService, source: MediaSource) {
                this@Player.playSourceOf(service, source)
            }
        })
    }

    /**
     * For a bearer that is not live, audio focus must be granted first; if it is refused, nothing
     * starts and nothing else changes. Live bearers skip the focus request.
     */
    fun startPlayback(selectedBearer: Playable, source: MediaSource) {
        if (!config.controller.createBearer(selectedBearer)!!.isLive()) {
            if (!audioFocusHandler.requestFocus()) return
        }

        focusListener?.setActive(true)
        // Everything after the focus step needs a current service. With no service, the focus step
        // and focusListener activation still happen but nothing is loaded.
        currentService?.let { safeCurrentService ->
            MediaSessionHandler.player = this
            MediaSessionHandler.session?.let { mediaSession ->
                if (!mediaSession.isActive) {
                    MediaSessionHandler.session?.isActive = true
                }
            }
            // This player is removed as a controller callback, and the connection callback is
            // registered, before load is called.
            config.controller.removeCallback(this)
            connectionCallback.register()
            // The last argument is the stored resume position from getServiceDuration: for example
            // 90000 for an item left at 1:30, or -1 when nothing is stored or the bearer is not
            // active.
            config.controller.load(selectedBearer, source, safeCurrentService, getServiceDuration(safeCurrentService))
        }
    }

    /**
     * Returns null when there is no Context. Otherwise it builds a detail from the current
     * service, playback state, queue neighbours, stop option and controller label.
     */
    fun createNotificationDetails(): NotificationDetail? =
        getContext()?.let { safeContext ->
            val safeService = currentService
            val state = getPlaybackState()
            // Ready means the current source reports it is selected; with no source it is false.
            val ready = currentSource?.isSelected() == true
            val next = hasNext()
            val previous = hasPrevious()
            val stop = config.controller.isStopEnabled()
            val label = config.controller.getLabel(safeContext)

            return@let NotificationHelper.buildDetailFromMetadata(safeService,
                state,
                ready,
                next,
                previous,
                stop,
                label)

        }

    /**
     * A fixed rate of 1 is sent with every media session state and error update.
     */
    fun getPlaybackSpeed(): Float {
        return 1f
    }

    /**
     * Null once the weakly held Context is gone or was never set. Every caller treats null as
     * "skip this step".
     */
    private fun getContext(): Context? {
        return appContext.get()
    }

    /**
     * Passes the readiness question to the controller; this object keeps no readiness state of its
     * own.
     */
    fun isPlayerReady(): Boolean {
        return config.controller.isReady()
    }

    /**
     * The common path for playing a given service and source. It records both as current, builds
     * the default notification detail, and then either starts playback on a selected bearer or,
     * when not bound yet, only starts the service. In the second case the service and source are
     * already recorded as current before the start request is sent.
     */
    private fun playSourceOf(service: MediaService, source: MediaSource) {
        // Clears an earlier failure on this source so it can be tried again. The ERROR fallback
        // depends on this when it replays a service's source.
        source.setFailed(false)
        // Service first, then source. Both are skipped when nothing changed, so calling again with
        // the same pair sends no listener events.
        updateListenersForServiceChange(service)
        updateListenersForSourceChange(source)
        // With no provider set, notificationDetails becomes null and updateNotification then
        // builds its detail from metadata instead.
        notificationDetails =
            config.notificationDetailProvider?.getDefaultNotificationDetailFor(service,
                createNotificationDetails())
        // Notification, media session metadata and bearer selection only happen while bound.
        if (connected) {
            updateNotification(false)
            notificationHelper.detail?.let { safeDetails ->
                getContext()?.let { safeContext ->
                    MediaSessionHandler.setMediaSessionMetaData(safeContext,
                        config.playerConfig,
                        safeDetails)
                }
            }
            refreshNotification(notificationHelper.detail)
            // A null Context or a null bearer from selectBearer ends the call here, and no
            // playback starts.
            getContext()?.let { safeContext ->
                config.controller.selectBearer(safeContext, service, source)
            }?.let { bearer ->

                // Playlist entries of source items are resolved asynchronously before playback
                if (bearer is PlaybackEntry) {
                    // The bearer is reset and the cursor starts from entry 0. The return leaves
                    // starting playback to playlistController.start, so startPlayback below only
                    // runs for sources that are not playlist items.
                    bearer.reset()
                    if (source is PlaybackSourceItem) {
                        val errorHandler = PlaylistErrorHandler(playlistController, source)
                        playlistController.index = 0

                        // Runs on the main dispatcher in its own new CoroutineScope. Nothing here
                        // keeps a handle to that scope.
                        CoroutineScope(Dispatchers.Main)
                            .launch { playlistController.start(errorHandler, bearer, source) }
                        return
                    }
                }
                // Direct start for any bearer that is not a PlaybackEntry, and for a PlaybackEntry
                // whose source is not a PlaybackSourceItem.
                startPlayback(bearer, source)
            }
        } else {
            // The action string is the PlayerService class name with ".action.PLAY" added.
            // startService sets it on the bind Intent.
            startService(PlayerService::class.java.name + ".action.PLAY")
        }

    }

    /**
     * Returns null when there is no Context. Both branches pass ready as false and recompute
     * playback state, next, previous, stop option and label on every call. Only the text, image
     * URL, title and colour come from notificationDetails.
     */
    fun updateNotification(isEnabled: Boolean) =
        getContext()?.let { safeContext ->

            val details = notificationDetails
            // Without a template, the detail is built from the current service metadata.
            if (details == null) {
                val safeService = currentService
                val state = getPlaybackState()
                notificationHelper.updateNotification(safeContext,
                    NotificationHelper.buildDetailFromMetadata(safeService,
                        state,
                        false,
                        hasNext(),
                        hasPrevious(),
                        config.controller.isStopEnabled(),
                        config.controller.getLabel(safeContext)),
                    config.playerConfig,
                    isEnabled)

            } else {

                // Only these five fields are copied from the template. Its largeImage bitmap is
                // not passed on, so buildDetail gets the URL but no bitmap.
                val messageTitle = details.messageTitle
                val messageText = details.messageText
                val largeImageUrl = details.largeImageUrl
                val title = details.title
                val color = details.color
                val state = getPlaybackState()

                notificationHelper
                    .updateNotification(safeContext,
                        NotificationHelper.buildDetail(
                            messageTitle,
                            messageText,
                            largeImageUrl,
                            title,
                            color,
                            state,
                            false,
                            hasNext(),
                            hasPrevious(),
                            config.controller.isStopEnabled(),
                            config.controller.getLabel(safeContext)
                        ),
                        config.playerConfig,
                        isEnabled
                    )
            }
        }

    /**
     * Does nothing when the service has not changed. Otherwise it stores the new service, saves it
     * to preferences on an IO coroutine, and notifies the analytics listeners on a main coroutine.
     * These run as two separate coroutines, so their order relative to each other and to the
     * caller is not fixed.
     */
    fun updateListenersForServiceChange(service: MediaService?) {
        if (currentService == service) return
        currentService = service
        // Does nothing when preferences is null.
        CoroutineScope(Dispatchers.IO).launch {
            preferences?.let { prefs ->
                if (service == null) {
                    prefs.edit {
                        // A null service removes the saved entry, so nothing is left to restore.
                        remove("last_known_service")
                    }
                } else {
                    try {
                        // The service is wrapped as a CachedService before ServiceCache saves it.
                        // A JsonParseException only logs a warning; the service still becomes
                        // current.
                        val cachedService = CachedService(service)
                        ServiceCache.save(cachedService, prefs)
                    } catch (e: JsonParseException) {
                        Logger.logWarning(prefs,
                            "Could not persist last played service, did you forget to register a subtype?")
                    }
                }
            }
        }
        Logger.logDebug(this, "updateListenersForServiceChange $service")
        // Each listener gets the new value even when it is null.
        CoroutineScope(Dispatchers.Main)
            .launch { analyticsListeners.forEach { it.onServiceChanged(service) } }
    }

    /**
     * Same pattern as the service change: nothing happens when the source is equal, otherwise the
     * listeners are told on the main thread. Nothing is saved for sources.
     */
    fun updateListenersForSourceChange(source: MediaSource?) {
        if (currentSource == source) return
        currentSource = source
        Logger.logDebug(this, "updateListenersForSourceChange $source")
        CoroutineScope(Dispatchers.Main)
            .launch { analyticsListeners.forEach { it.onSourceChanged(source) } }
    }

    /**
     * Moves to the next service in the queue, if there is one.
     */
    fun skipToNextItem(userInitiated: Boolean) {
        // skipBehaviour.onSkipForward runs on every call, even when there is no next item.
        Logger.logDebug(this, "skipForward")
        config.skipBehaviour.onSkipForward()

        // The index is increased before get. For example, with three items at index 0, hasNext
        // checks 1 < 3, the index becomes 1 and the second item is prepared. At index 2, 3 < 3 is
        // false, so nothing happens.
        val nextService = if (hasNext()) {
            playlist?.get(++playlistIndex)
        } else {
            null
        }

        // The new item is played through prepareService, so the queue itself stays as it is.
        nextService?.run(::prepareService)
    }

    /**
     * Resets the controller. The reset override of the binder leads here as well.
     */
    fun releaseEngine() {
        config.controller.reset()
    }

    /**
     * Binder-level reset goes to the same controller reset as releaseEngine.
     */
    override fun reset() = releaseEngine()

    /**
     * Unlike disconnect, this only releases the controller. Binding, notification and listeners
     * stay as they are.
     */
    override fun release() = config.controller.release()

    /**
     * Starts PlayerService and then binds to it with the given action. connected is only set when
     * both calls return without an exception.
     */
    private fun startService(action: String) {
        Logger.logInfo(this, "startService")
        getContext()?.let { safeContext ->

            try {
                // From API 26, startForegroundService is used for a service that will post a
                // foreground notification. Older versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    safeContext.startForegroundService(Intent(safeContext, PlayerService::class.java))
                } else {
                    safeContext.startService(Intent(safeContext, PlayerService::class.java))
                }

                // Bind to the started service
                val intent = Intent(safeContext, PlayerService::class.java)
                intent.action = action

                // BIND_AUTO_CREATE creates the service if it is not already running. The result of
                // bindService is not checked before connected is set.
                safeContext.bindService(intent, this, Context.BIND_AUTO_CREATE)

                // Set here as well as in onServiceConnected, so bound-only paths work as soon as
                // this method returns.
                connected = true
            } catch (ex: Exception) {
                // From API 31 the platform refuses to start a foreground service from the
                // background. That case is logged as a warning; any other exception is logged in
                // full. In both cases connected keeps its earlier value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ex is ForegroundServiceStartNotAllowedException) {
                    Logger.logWarning(safeContext,
                        "Cannot start foreground service whilst app is in the background API 31+")
                } else {
                    Logger.logException(safeContext, ex)
                }
            }
        }
    }

    /**
     * While bound, it gives up audio focus and stops the current bearer. With resetNotification it
     * also clears the notification, unbinds and stops the service. Whatever the flags,
     * focusListener is set inactive and the connection callback is unregistered.
     */
    private fun stopService(resetNotification: Boolean) {
        // Both the focus release and the bearer stop depend on connected, so neither runs before a
        // bind.
        if (connected) {
            audioFocusHandler.abandonFocus()
            config.controller.getCurrentBearer().stop()
        }

        // When resetNotification is false, the service stays bound and connected stays true, which
        // lets a new route reuse the binding.
        if (resetNotification) {
            notificationHelper.resetNotifier()
            if (connected) {
                Logger.logInfo(this, "stopService")
                if (connected) {
                    // connected becomes false only if unbindService does not throw. An
                    // IllegalArgumentException, which is thrown when this connection was not
                    // bound, is logged and connected stays true.
                    getContext()?.let { safeContext ->
                        try {
                            safeContext.unbindService(this)
                            connected = false
                        } catch (iae: IllegalArgumentException) {
                            Logger.logExceptionWithMessage(safeContext, iae, "Cannot unbind")
                        }
                    }
                }

                // playerService is stopped and cleared even when unbinding failed or there was no
                // Context.
                playerService?.stopSelf()
                playerService = null
            }
        }

        // Runs on every path, bound or not.
        focusListener?.setActive(false)
        connectionCallback.unregister()
    }

    /**
     * Merges the non-null fields of details into the detail notificationHelper already shows, or
     * into a new NotificationDetail. It then pushes the result to the notification and the media
     * session. Returns null when there is no Context.
     */
    fun updateNotificationDetails(details: NotificationDetail) =
        getContext()?.let { safeContext ->
            val messageTitle = details.messageTitle
            val messageText = details.messageText
            val imageBitmap = details.largeImage
            val imageUrl = details.largeImageUrl
            val colorName = details.color
            val title = details.title
            // From here to the end of this lambda, config means the playerConfig, not the object's
            // config field.
            val config = config.playerConfig
            val helper = notificationHelper

            // When a detail already exists it is changed in place, so anyone holding helper.detail
            // sees the merged values.
            val existingDetail = helper.detail ?: NotificationDetail()
            existingDetail.apply {
                if (messageTitle != null) this.messageTitle = messageTitle
                if (messageText != null) this.messageText = messageText
                if (imageBitmap != null) this.largeImage = imageBitmap

                // A new image URL that differs from the stored one clears the cached bitmap, so an
                // old picture is not shown with the new URL. Title and colour are only replaced
                // along with an image URL, and then even when they are null.
                if (imageUrl != null) {
                    if (imageUrl != this.largeImageUrl) {
                        this.largeImage = null
                    }
                    this.largeImageUrl = imageUrl
                    this.title = title
                    this.color = colorName
                }
            }

            helper.updateNotification(
                safeContext,
                existingDetail,
                config,
                false
            )

            // If the helper now holds a detail, that detail goes to the media session. Otherwise
            // it falls back to notificationDetails or the given details.
            helper.detail?.let { updatedDetail ->
                MediaSessionHandler.setMediaSessionMetaData(
                    safeContext,
                    config,
                    updatedDetail
                )
                refreshNotification(updatedDetail)
            } ?: kotlin.run {
                // safeDetail is notificationDetails when set, and that same object is merged
                // below. Otherwise it is the given details unchanged.
                val safeDetail = notificationDetails ?: details

                // The same merge rules as above, applied to notificationDetails so later
                // updateNotification calls use the new values.
                notificationDetails?.apply {
                    if (messageTitle != null) this.messageTitle = messageTitle
                    if (messageText != null) this.messageText = messageText
                    if (imageBitmap != null) this.largeImage = imageBitmap

                    if (imageUrl != null) {
                        if (imageUrl != this.largeImageUrl) {
                            this.largeImage = null
                        }
                        this.largeImageUrl = imageUrl
                        this.title = title
                        this.color = colorName
                    }
                }

                // The media session gets the same fallback detail that the refresh below receives.
                MediaSessionHandler.setMediaSessionMetaData(
                    safeContext,
                    config,
                    safeDetail
                )

                refreshNotification(safeDetail)
            }

        }

    fun refreshNotification(details: NotificationDetail?) {
        // Skipped while a car is connected
        if (getContext()?.isCarConnected == true) return
    }

    private fun applyDeviceSettings() {
        // Skipped while a car is connected
        if (getContext()?.isCarConnected == true) return
    }

    /**
     * Ends output on the old route. Notification teardown, unbinding and service stop only happen
     * when config.enabled is false. When reconnect is true, the current service is prepared again
     * on the new route; the playlist position stays the same.
     */
    override fun onRouteSelected(
        newRoute: Bearer<*>,
        reconnect: Boolean,
    ) {
        // With config.enabled true, this only stops the bearer, drops focus and unregisters the
        // callbacks; the binding is kept.
        stopService(!config.enabled)
        // Without reconnect, the new route stays idle until something calls prepare or plays
        // again.
        if (reconnect) {
            currentService?.run {
                prepareService(this)
            }
        }
    }

    /**
     * Returns -1 while not bound. Otherwise the current bearer gives the value.
     */
    override fun getDuration(): Long =
        if (connected) {
            config.controller.getCurrentBearer().getDuration()
        } else -1

    /**
     * Applied to the current bearer even when not bound.
     */
    override fun setMuted(mute: Boolean) {
        Logger.logDebug(this, "setMute $mute")
        config.controller.getCurrentBearer().setMuted(mute)
    }

    /**
     * Adding a listener that is already registered does nothing, so it never gets an event twice.
     */
    override fun addListener(listener: PlayerEventListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    /** Makes [services] the queue at [index] without starting playback. */
    fun setPlaylist(services: List<MediaService>, index: Int) {
        // The index is not checked here. An index at or past the end makes hasNext return false,
        // and nothing starts until prepare or a skip.
        playlist = services
        playlistIndex = index
    }

    /** Sends the current playback state to the listeners again, e.g. after the queue changed. */
    fun refreshPlayback() {
        // This event goes straight to listeners without fireAudioEvent, so it updates no analytics
        // state and sends no analytics event.
        val evt = AudioEvent(this, AudioEvent.EventType.PLAYBACK, getPlaybackState())
        listeners.forEach { it.playerEventReceived(evt) }
    }

    /**
     * Replaces the queue and starts the item at index. An index at or past services.size changes
     * nothing, not even the stored queue. For example, three services with index 3 leaves the old
     * playlist in place.
     */
    override fun setQueue(index: Int, services: List<MediaService>) {
        Logger.logDebug(this, "play idx $index of $services")
        if (index < services.size) {
            playlist = services
            playlistIndex = index

            // The chosen service's sources lose their failed flags, device settings run, and then
            // the service is prepared without clearing the queue just set.
            services[index].apply {
                setAllSourcesFailedSate(false)
                applyDeviceSettings()
                prepareService(this)
            }
        }
    }

    /** The state of the current route's playback, as getPlaybackState gives it. */
    val playbackState: AudioEvent.PlaybackState
        @JvmName("currentPlaybackState") get() = getPlaybackState()

    /**
     * The !! turns a null state from the bearer into a NullPointerException. Notification
     * building, the noisy receiver and the ERROR path all come through here.
     */
    override fun getPlaybackState(): AudioEvent.PlaybackState {
        return config.controller.getCurrentBearer().getPlaybackState()!!
    }

    /**
     * A null listener is ignored. A non-null one is added next to any earlier ones, without
     * replacing them.
     */
    override fun setServiceListener(listener: PlayerChangeListener?) {
        listener?.let { addAnalyticsListener(it) }
    }

    /**
     * Returns -1 while not bound, the same rule as getDuration and getPosition.
     */
    override fun getStartTimeMs(): Long {
        return if (connected) {
            config.controller.getCurrentBearer().getStartTimeMs()
        } else -1L
    }

    /**
     * When bound with a selected bearer, it takes focus (unless live) and prepares that bearer.
     * When bound without a bearer, it prepares the current service from scratch. When not bound,
     * it only starts the service, and only if there is a current service.
     */
    override fun prepare() {
        Logger.logDebug(this, "play")
        if (connected) {
            // A selected bearer means a source was already loaded, so preparing it again is
            // enough.
            if (config.controller.getCurrentBearer().getSelectedBearer() != null) {
                // The focus rule is the same as in startPlayback: live bearers play without
                // asking, and refused focus stops the call here.
                if (!config.controller.getCurrentBearer().isLive()) {
                    if (!audioFocusHandler.requestFocus()) {
                        return
                    }
                }
                focusListener?.setActive(true)
                config.controller.getCurrentBearer().prepare()
            } else {
                // Does nothing when there is no current service.
                currentService?.run(::prepareService)
            }

        } else {
            // With no current service there is nothing to play, so the service is not started.
            if (currentService != null) {
                startService(
                    PlayerService::class.java.name + ".action.PLAY"
                )
            }
        }
    }

    /**
     * Examples: with three items at index 1, 2 < 3 is true. With a null playlist, 1 < 0 is false.
     */
    override fun hasNext(): Boolean {
        return playlistIndex + 1 < (playlist?.size ?: 0)
    }

    /**
     * Needs an index above 0 that still lies within the list. With three items, index 2 gives true
     * and index 0 gives false. With a null playlist the result is always false.
     */
    override fun hasPrevious(): Boolean {
        return playlistIndex > 0 && playlistIndex - 1 < (playlist?.size ?: 0)
    }

    /**
     * Same as a forward skip that the user did not start.
     */
    override fun next() {
        skipToNextItem(false)
    }

    override fun getCurrentSource(): MediaSource? {
        return currentSource
    }

    /**
     * Skips to the previous service in the queue
     */
    override fun previous() {
        Logger.logDebug(this, "skipBackward")
        config.skipBehaviour.onSkipBackward()
        // Mirrors skipToNextItem: the index is lowered before get. skipBehaviour.onSkipBackward
        // has already run, even when there is no previous item.
        val prevService = if (hasPrevious()) {
            playlist?.get(--playlistIndex)
        } else {
            null
        }
        prevService?.run(::prepareService)
    }

    /**
     * Asks the bearer for its index, not playlistIndex, and returns 0 while not bound.
     */
    override fun getCurrentIndex(): Int {
        return if (connected) config.controller.getCurrentBearer().getCurrentIndex() else 0
    }

    /**
     * Removing a listener that is not registered has no effect.
     */
    override fun removeListener(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    override fun getCurrentService(): MediaService? {
        return currentService
    }

    /**
     * Returns the stored resume position in milliseconds, despite the name. It is -1 when the
     * service has no source, there is no Context or bearer, the bearer is not active, the source
     * is not a PlaybackSourceItem, or nothing was saved under "playback_position_ms:" plus the id.
     */
    override fun getServiceDuration(service: MediaService): Long {
        // A bearer is selected for the service's own source here, not for currentSource, so the
        // answer may concern a service that is not playing.
        val sourceForService = service.getSourceForService() ?: return -1L
        val bearer = getContext()?.let { safeContext ->
            config.controller.selectBearer(safeContext, service, sourceForService)
        } ?: return -1L
        return if (bearer.isActive() && sourceForService is PlaybackSourceItem) {
            // Missing preferences and a missing key both give -1. startPlayback and the analytics
            // position placeholders treat -1 as "no position".
            val positionMs = preferences?.getLong("playback_position_ms:${sourceForService.getId()}", -1L) ?: -1L
            Logger.logInfo(this, "persistedPlaybackPosition restore :- positionMs : $positionMs")
            positionMs
        } else {
            -1L
        }
    }

    /**
     * The IBinder is not used; binding only switches the connected flag on.
     */
    override fun onServiceConnected(
        name: ComponentName?,
        binder: IBinder?,
    ) {
        Logger.logInfo(this, "onServiceConnected")
        connected = true
    }

    /**
     * Releases the current bearer. connected stays true until stopService unbinds successfully.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        Logger.logInfo(this, "onServiceDisconnected")
        config.controller.getCurrentBearer().release()
    }

    /**
     * Returns -1 while not bound.
     */
    override fun getPosition(): Long {
        return if (connected) config.controller.getCurrentBearer().getPosition() else -1L
    }

    /**
     * Same teardown as onRouteSelected, without the reconnect.
     */
    override fun onRouteDisconnected(
        route: Bearer<*>,
    ) {
        stopService(!config.enabled)
    }

    /**
     * Sends a PROGRESS event only when the progress value or the buffer value has changed since
     * the last one. Every tick saves the raw position.
     */
    override fun onProgress(timestamp: Long, position: Long, duration: Long, bufferProgress: Int) {
        // For example, with progress values 10, 10, 11 and a steady buffer, only the first and
        // third ticks send an event.
        val progress = positionTracker.calculateProgress(position, duration)
        // The event's Bundle carries "progress" and "buffer_progress", and its sourceType falls
        // back to UNKNOWN when there is no current source.
        if (progress != lastProgress || bufferProgress != lastBufferProgress) {
            lastProgress = progress
            lastBufferProgress = bufferProgress
            fireAudioEvent(
                AudioEvent(
                    this,
                    AudioEvent.EventType.PROGRESS,
                    sourceType = currentSource?.getSourceType() ?: SourceType.UNKNOWN,
                    data = Bundle().apply {
                        putInt("progress", progress)
                        putInt("buffer_progress", bufferProgress)
                    }
                ))
        }

        // Runs on every tick, changed or not. persistPlaybackPosition itself skips inactive
        // bearers and sources that are not playlist items.
        persistPlaybackPosition(position)
    }

    /**
     * Passes the pause to the controller only while bound. Audio focus is kept.
     */
    override fun pause() {
        Logger.logDebug(this, "pause")
        if (connected) config.controller.pause()
    }

    /**
     * Handles events coming from the bearer.
     */
    override fun playerEventReceived(evt: AudioEvent) {
        // Listeners and analytics see the raw event before any pre-roll event or reaction below.
        fireAudioEvent(evt)

        when (evt.event) {

            // Pre-roll events, notification, progress polling and media session state
            AudioEvent.EventType.PLAYBACK -> {
                // An EmptyService as current service marks pre-roll playback. Its states are
                // re-sent as PRE_ROLL_STOPPED, PRE_ROLL_PAUSED or PRE_ROLL_PLAYING, and other
                // states produce nothing.
                val isEmptyService = currentService is EmptyService
                val state = evt.playbackState

                val preRollAudioEvent = if (isEmptyService) {
                    when (state) {
                        AudioEvent.PlaybackState.STOPPED -> {
                            AudioEvent(
                                this,
                                AudioEvent.EventType.PRE_ROLL_STOPPED)
                        }
                        AudioEvent.PlaybackState.PAUSED -> {
                            AudioEvent(
                                this,
                                AudioEvent.EventType.PRE_ROLL_PAUSED)
                        }
                        AudioEvent.PlaybackState.PLAYING -> {
                            // PRE_ROLL_STARTED is sent only when progress is still 0, before
                            // PRE_ROLL_PLAYING. A first PLAYING at position 0 sends both events; a
                            // resume at 40% sends only PRE_ROLL_PLAYING.
                            if (positionTracker.calculateProgress(getPosition(), getDuration()) == 0) {
                                fireAudioEvent(
                                    AudioEvent(
                                        this,
                                        AudioEvent.EventType.PRE_ROLL_STARTED))
                            }
                            AudioEvent(
                                this,
                                AudioEvent.EventType.PRE_ROLL_PLAYING)
                        }
                        else -> {
                            null
                        }
                    }
                } else {
                    null
                }

                preRollAudioEvent?.let {
                    fireAudioEvent(it)
                }

                // Captured once, so the in-place update and the fresh build below use the same
                // values.
                val hasNext = hasNext()
                val hasPrev = hasPrevious()
                // This value fills the slot that buildDetailFromMetadata takes as its stop flag.
                val hideStop = config.controller.isEnabled()
                getContext()?.let { safeContext ->
                    val playerConfig = config.playerConfig
                    val safeService = currentService
                    val safeSource = currentSource
                    val label = config.controller.getLabel(safeContext)

                    // An existing detail keeps its text and images; only the state, pause ability,
                    // the three buttons and the subtext change.
                    val existingDetail = notificationHelper.detail
                    if (existingDetail != null) {
                        existingDetail.apply {
                            playbackState = state
                            canPause = safeSource?.isSelected() ?: false
                            // NotificationFactory reads showStop as next, showNext as previous and
                            // showPrevious as disconnect, as buildDetailFromMetadata below fills them.
                            showStop = hasNext
                            showNext = hasPrev
                            showPrevious = hideStop
                            subText = label
                        }
                        notificationHelper.updateNotification(
                            safeContext,
                            existingDetail,
                            playerConfig,
                            false
                        )

                    } else {
                        // With no detail shown yet, a full detail is built from the current
                        // service metadata.
                        notificationHelper.updateNotification(
                            safeContext,
                            NotificationHelper.buildDetailFromMetadata(
                                safeService,
                                state,
                                safeSource?.isSelected() ?: false,
                                hasNext,
                                hasPrev,
                                hideStop,
                                label),
                            playerConfig,
                            false
                        )
                    }
                }

                // Progress is only polled while playing
                when (state) {
                    AudioEvent.PlaybackState.PLAYING -> {
                        positionTracker.enablePolling(this)
                    }
                    // Clearing lastProgress and lastBufferProgress here makes onProgress send the
                    // first tick after playback resumes.
                    AudioEvent.PlaybackState.STOPPED, AudioEvent.PlaybackState.PAUSED -> {
                        positionTracker.cancelPolling(this)
                        lastProgress = 0
                        lastBufferProgress = 0
                    }
                    else -> {}
                }

                // The media session state is updated only while there is a current source.
                currentSource?.let { safeSource ->
                    MediaSessionHandler.updatePlaybackState(
                        evt.playbackState,
                        getPosition(),
                        getPlaybackSpeed(),
                        hasNext(),
                        hasPrevious(),
                        safeSource
                    )
                }
            }

            // Autoplay next service
            AudioEvent.EventType.COMPLETE -> {
                // For a pre-roll, PRE_ROLL_COMPLETE is sent in addition to the forwarded COMPLETE.
                if (currentService is EmptyService) {
                    fireAudioEvent(
                        AudioEvent(
                            this,
                            AudioEvent.EventType.PRE_ROLL_COMPLETE)
                    )
                }
                // Saving 0 marks the finished item to start from the beginning next time, but only
                // if the bearer is still active.
                persistPlaybackPosition(0L)
                // Moves to the next queue item, if there is one. At the end of the queue, playback
                // simply stays finished.
                skipToNextItem(true)
            }

            AudioEvent.EventType.ERROR -> {

                // Shows the best detail available: the one on screen, then the stored template,
                // then a freshly built one. All three can be null when there is no Context.
                val detailsToShow = notificationHelper.detail ?: notificationDetails ?: createNotificationDetails()
                detailsToShow?.run {
                    updateNotificationDetails(this)
                }

                // Fallbacks run in order: the next resolved playlist entry, then another source of
                // the same service, and only then an error report to the media session and user.
                val source = playlistController.nextItem()
                val safeSource = currentSource
                val safeService = currentService

                // Try the next playlist item first
                if (source != null) {
                    // With a next entry but no current source, the handler returns without
                    // starting anything or reporting an error.
                    if (safeSource != null) {
                        startPlayback(source, safeSource)
                    }
                    return
                }

                Logger.logDebug(this, "Playlist for source $safeSource exhausted (Source has failed) looking for another source...")

                val dataObject = evt.data

                // The bearer for the failed source gets update(true, ...) with the
                // "error_detailed_message" text from the event data, when present.
                if (safeService != null && safeSource != null) {
                    getContext()?.let { safeContext ->
                        config.controller.selectBearer(safeContext, safeService, safeSource)
                    }?.let {
                        dataObject?.getInt("error_code")
                        it.update(true, dataObject?.getString("error_detailed_message"))
                    }
                }

                // Mark the source as failed and fall back to another source of the service
                safeSource?.setFailed(true)
                // Runs after the current source has been marked failed. When the service yields a
                // source, playSourceOf replays it and clears that source's failed flag.
                val head = safeService?.getSourceForService()
                if (safeService != null && head != null) {
                    playSourceOf(safeService, head)
                    return
                }

                // The code in the "error_code" entry is looked up in PlaybackError. Missing event
                // data gives UNKNOWN_ERROR, and a missing message becomes an empty string.
                val errType = dataObject?.let { PlaybackError[it.getInt("error_code")] } ?: PlaybackError.UNKNOWN_ERROR
                val errMessage = dataObject?.getString("error_message") ?: ""
                val errCode = errType.value

                // Connection errors are reported to the media session as fatal. Playlist parse and
                // playback errors are reported as ordinary errors. Every other type is not
                // reported.
                when (PlaybackError[errCode]) {
                    PlaybackError.CONNECTION_ERROR -> {
                        MediaSessionHandler.setFatalError(
                            errCode,
                            errMessage,
                            getPosition(),
                            getPlaybackSpeed()
                        )
                    }
                    PlaybackError.PLAYLIST_PARSE_ERROR -> {
                        MediaSessionHandler.setError(
                            errCode,
                            errMessage,
                            getPosition(),
                            getPlaybackSpeed()
                        )
                    }
                    PlaybackError.PLAYBACK_ERROR -> {
                        MediaSessionHandler.setError(
                            errCode,
                            errMessage,
                            getPosition(),
                            getPlaybackSpeed()
                        )
                    }
                    else -> {
                    }
                }

                // The cursor starts again from its first entry on the next attempt.
                playlistController.index = 0

                getContext()?.run {
                    // Inside this run block, this is the Context, while config is still the
                    // player's field. Connection errors show the primary text and every other type
                    // shows the secondary text.
                    val errorMessageResolved = when (errType) {
                        PlaybackError.CONNECTION_ERROR -> config.languageStrings.primaryError
                        else -> config.languageStrings.secondaryError
                    }
                    Toast.makeText(this, errorMessageResolved, Toast.LENGTH_SHORT).show()
                }
                // TERMINAL_ERROR is sent after all fallbacks are used up, and only when neither of
                // the early returns above was taken.
                fireAudioEvent(
                    AudioEvent(
                        this,
                        AudioEvent.EventType.TERMINAL_ERROR))
            }

            else -> {
            }
        }
    }

    /**
     * Steps back by config.playbackDurationMs, or goes to the previous item when that would land
     * before 0. With a 15000 step, position 10000 calls previous and position 40000 seeks to
     * 25000. Does nothing unless bound and the current source is ready.
     */
    override fun seekBackward() {
        Logger.logDebug(this, "seekBackward")
        if (connected) {
            if (currentSource?.isReady() == true) {
                val position = config.controller.getCurrentBearer().getPosition()
                // A result of exactly 0 still seeks, to the start of the item.
                if (position - config.playbackDurationMs < 0L) {
                    previous()
                } else {
                    config.controller.getCurrentBearer().seekTo(position - config.playbackDurationMs)
                }
            }
        }
    }

    /**
     * Pauses the current bearer while bound. Focus is given up only if the pause did not come from
     * losing focus.
     */
    override fun pauseForRoute(route: Bearer<*>) {
        if (connected) {
            // When focus loss caused the pause, focus is not given up here.
            if (!audioFocusHandler.pausedByFocus) {
                audioFocusHandler.abandonFocus()
            }

            config.controller.getCurrentBearer().pause()
        }
    }

    /**
     * Plays one service directly: the queue is dropped, so afterwards hasNext and hasPrevious are
     * false until a new playlist is set.
     */
    override fun setSource(service: MediaService, source: MediaSource) {
        Logger.logDebug(this, "play : $service")
        service.setAllSourcesFailedSate(false)
        // The queue is cleared before playSourceOf, so notification details built during the call
        // already show no next or previous item.
        playlist = null
        playlistIndex = 0
        applyDeviceSettings()
        playSourceOf(service, source)
    }

    /**
     * Passes the stop to the controller only while bound. The binding and notification stay as
     * they are.
     */
    override fun stop() {
        Logger.logDebug(this, "stop")
        if (connected) config.controller.stop()
    }

    /**
     * Steps forward by config.startDelayMs, or skips to the next item when that would pass the
     * bearer's duration. Does nothing unless bound and the current source is ready.
     */
    override fun seekForward() {
        Logger.logDebug(this, "seekForward")
        if (connected) {
            val isReady = currentSource?.isReady() ?: false
            if (isReady) {
                val position = config.controller.getCurrentBearer().getPosition()
                val bearerDuration = config.controller.getCurrentBearer().getDuration()
                // With duration 60000 and a step of 15000: position 50000 gives 65000, so it
                // skips; position 45000 gives exactly 60000, which is not greater, so it seeks to
                // 60000.
                if (config.startDelayMs + position > bearerDuration) {
                    skipToNextItem(false)
                } else {
                    config.controller.getCurrentBearer().seekTo(position + config.startDelayMs)
                }
            }
        }
    }

    /**
     * Swaps in the new settings for every later call. The old controller is not released here.
     */
    override fun setConfig(config: PlayerSettings) {
        Logger.logInfo(this, "setConfig")
        this.config = config
        // A new connection callback is built from the new settings. The one built before is
        // replaced, not unregistered, at this point.
        this.connectionCallback = PlayerConnectionCallback(config.ipStreamSelectBehaviour)
        // The new controller is initialised only when a Context is available. Otherwise it waits
        // uninitialised.
        this.getContext()?.run {
            config.controller.initialize(this)
        }
    }

    /**
     * Adding a listener that is already registered does nothing.
     */
    fun addAnalyticsListener(listener: PlayerChangeListener) {
        if (analyticsListeners.contains(listener)) return
        analyticsListeners.add(listener)
    }

    /**
     * Full teardown: releases the controller, unbinds and stops the service, detaches the media
     * session and clears both listener lists. Finally it calls connect on the controller.
     */
    fun disconnect() {
        Logger.logDebug(this, "disconnect()")
        // The release happens before stopService, which still asks the controller for its current
        // bearer while connected is true.
        config.controller.release()
        stopService(true)
        MediaSessionHandler.player = null
        MediaSessionHandler.session?.isActive = false
        // All listeners are dropped, so anyone wanting events after a disconnect must register
        // again.
        listeners.clear()
        analyticsListeners.clear()
        // The controller's connect runs last, after all other teardown.
        config.controller.connect()
    }

    /**
     * Every event goes to the listeners first. Analytics run afterwards and only when
     * config.serviceConfig is set.
     */
    fun fireAudioEvent(evt: AudioEvent) {
        Logger.logDebug(this, "fireAudioEvent $evt")
        listeners.forEach { it.playerEventReceived(evt) }
        // The route name is worked out once per event, before the analytics state changes.
        config.serviceConfig?.let { safeConfig ->
            val currentRoute = getCurrentRouteName()

            // A small state machine over paused, active and enabled decides which start, resume,
            // pause or stop event to send. Example: PLAYING at 0 s sends START; PAUSED at 30 s
            // sends PAUSE with 30 and a total of 30; PLAYING at 40 s sends RESUME; STOPPED at 100
            // s sends STOP with 60 and a total of 90, then clears the total.
            with(analyticsState) {
                var analyticsEvent: AnalyticsEvent? = null

                when (evt.event) {
                    AudioEvent.EventType.PLAYBACK -> {

                        when (evt.playbackState) {
                            // A PLAYING event only opens a session when paused is false. Repeated
                            // PLAYING events, such as those after buffering, send nothing because
                            // paused is already true.
                            AudioEvent.PlaybackState.PLAYING -> {
                                // startTime, the source and the service are captured only here.
                                // Later pause, stop and error events describe this capture, not
                                // the current values.
                                if (!paused) {
                                    startTime = System.currentTimeMillis()
                                    callback = currentSource
                                    source = currentService

                                    val serviceId = source?.getId()
                                    val serviceName = source?.getTitle()

                                    // Only sources of the podcast or stream kinds produce an
                                    // event; any other source gives null and nothing is tracked.
                                    analyticsEvent = when (callback) {
                                        is PodcastSource -> {
                                            // active is true only after a PAUSED event, so it
                                            // chooses RESUME over START.
                                            if (active) {
                                                safeConfig.createEvent(AnalyticsEvent.StandardEvent.PODCAST_RESUME, null)
                                            } else {
                                                safeConfig.createEvent(AnalyticsEvent.StandardEvent.PODCAST_START, null)
                                            }.apply {
                                                serviceId?.let {
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_ID,
                                                        it
                                                    )
                                                }
                                                serviceName?.let {
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_TITLE,
                                                        it
                                                    )
                                                }
                                                // This placeholder is the stored resume position in
                                                // seconds. A stored 90500 ms gives "90", and -1
                                                // gives "0" because Long division truncates toward
                                                // zero.
                                                source?.let { safeSource ->
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.PODCAST_POSITION,
                                                        (getServiceDuration(safeSource) / 1000).toString()
                                                    )

                                                    // Uses the service's own duration, in whole seconds.
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.PODCAST_DURATION,
                                                        (safeSource.getDuration()?.div(1_000)).toString()
                                                    )
                                                }
                                            }
                                        }
                                        is StreamSource -> {
                                            if (active) {
                                                safeConfig.createEvent(AnalyticsEvent.StandardEvent.STREAM_RESUME, null)
                                            } else {
                                                safeConfig.createEvent(AnalyticsEvent.StandardEvent.STREAM_START, null)
                                            }.apply {
                                                serviceId?.let {
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_ID,
                                                        it
                                                    )
                                                }
                                                serviceName?.let {
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_NAME,
                                                        it
                                                    )
                                                }
                                            }
                                        }
                                        else -> {
                                            null
                                        }
                                    }


                                }

                                // These flags mark a running session. The next PAUSED will report
                                // it, and the next STOPPED will close it.
                                enabled = false
                                paused = true
                                active = false
                            }
                            // Reports a pause only when a session is running (paused is true). A
                            // second PAUSED in a row sends nothing.
                            AudioEvent.PlaybackState.PAUSED -> {

                                // The whole seconds since startTime are added to endTime, the
                                // running total across pauses. 29999 ms counts as 29.
                                if (paused) {
                                    // A negative startTime leaves duration null, so the
                                    // listening-duration placeholder is left out while the total
                                    // is still sent.
                                    val duration = if (startTime >= 0) {
                                        val seconds = (System.currentTimeMillis() - startTime) / 1_000
                                        endTime += seconds
                                        seconds
                                    } else {
                                        null
                                    }

                                    val serviceId = source?.getId()
                                    val serviceName = source?.getTitle()

                                    // Same choice of event by source kind as on start.
                                    analyticsEvent = when (callback) {
                                        is PodcastSource -> {
                                            safeConfig.createEvent(AnalyticsEvent.StandardEvent.PODCAST_PAUSE, null)
                                                .apply {
                                                    // The takeIf skips a negative elapsed time.
                                                    duration?.takeIf { it >= 0 }?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.PODCAST_LISTENING_DURATION,
                                                            it.toString()
                                                        )
                                                    }
                                                    // The total is written as text and includes every
                                                    // pause-to-play stretch since the last STOPPED.
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.PODCAST_TOTAL_LISTENING_DURATION,
                                                        "$endTime"
                                                    )
                                                    serviceId?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_ID,
                                                            it
                                                        )
                                                    }
                                                    serviceName?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_TITLE,
                                                            it
                                                        )
                                                    }
                                                    source?.let { safeSource ->
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.PODCAST_POSITION,
                                                            (getServiceDuration(safeSource) / 1000).toString()
                                                        )
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.PODCAST_DURATION,
                                                            (safeSource.getDuration()?.div(1_000)).toString()
                                                        )
                                                    }
                                                }
                                        }
                                        is StreamSource -> {
                                            safeConfig.createEvent(AnalyticsEvent.StandardEvent.STREAM_PAUSE, null)
                                                .apply {
                                                    duration?.takeIf { it >= 0 }?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.STREAM_LISTENING_DURATION,
                                                            it.toString()
                                                        )
                                                    }
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.STREAM_TOTAL_LISTENING_DURATION,
                                                        "$endTime"
                                                    )
                                                    serviceId?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_ID,
                                                            it
                                                        )
                                                    }
                                                    serviceName?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_NAME,
                                                            it
                                                        )
                                                    }
                                                }
                                        }
                                        else -> {
                                            null
                                        }
                                    }


                                }

                                // paused is set to false so the next PLAYING sends RESUME, and
                                // enabled stays false so a following STOPPED is still reported.
                                enabled = false
                                paused = false
                                active = true // Save for resume
                            }
                            // Sends one STOP per session: enabled is false from PLAYING until this
                            // branch sets it to true, so a second STOPPED sends nothing.
                            AudioEvent.PlaybackState.STOPPED -> {

                                // A session is closed here whether it was playing or paused.
                                if (!enabled) {
                                    // When stopped from a pause, startTime is moved to now, so
                                    // this stretch adds about 0 seconds. Pausing at 30 s and
                                    // stopping at 50 s reports 0 and a total of 30.
                                    if (active) startTime = System.currentTimeMillis()
                                    val duration = if (startTime >= 0) {
                                        val seconds = (System.currentTimeMillis() - startTime) / 1_000
                                        endTime += seconds
                                        seconds
                                    } else {
                                        null
                                    }

                                    val serviceId = source?.getId()
                                    val serviceName = source?.getTitle()

                                    analyticsEvent = when (callback) {
                                        is PodcastSource -> {
                                            safeConfig.createEvent(AnalyticsEvent.StandardEvent.PODCAST_STOP, null)
                                                .apply {
                                                    duration?.takeIf { it >= 0 }?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.PODCAST_LISTENING_DURATION,
                                                            it.toString()
                                                        )
                                                    }
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.PODCAST_TOTAL_LISTENING_DURATION,
                                                        "$endTime"
                                                    )
                                                    serviceId?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_ID,
                                                            it
                                                        )
                                                    }
                                                    serviceName?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_TITLE,
                                                            it
                                                        )
                                                    }
                                                    source?.let { safeSource ->
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.PODCAST_POSITION,
                                                            (getServiceDuration(safeSource) / 1000).toString()
                                                        )
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.PODCAST_DURATION,
                                                            (safeSource.getDuration()?.div(1_000)).toString()
                                                        )
                                                    }
                                                }
                                        }
                                        is StreamSource -> {
                                            safeConfig.createEvent(AnalyticsEvent.StandardEvent.STREAM_STOP, null)
                                                .apply {
                                                    duration?.takeIf { it >= 0 }?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.STREAM_LISTENING_DURATION,
                                                            it.toString()
                                                        )
                                                    }
                                                    putPlaceholder(
                                                        AnalyticsEvent.StandardPlaceHolder.STREAM_TOTAL_LISTENING_DURATION,
                                                        "$endTime"
                                                    )
                                                    serviceId?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_ID,
                                                            it
                                                        )
                                                    }
                                                    serviceName?.let {
                                                        putPlaceholder(
                                                            AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_NAME,
                                                            it
                                                        )
                                                    }
                                                }
                                        }
                                        else -> {
                                            null
                                        }
                                    }

                                    // The total, source and service are cleared, so the next
                                    // PLAYING starts a fresh session with START.
                                    endTime = 0
                                    callback = null
                                    source = null

                                }

                                // enabled true blocks further STOP events until a new PLAYING
                                // clears it.
                                enabled = true
                                active = false
                                paused = false
                            }
                            else -> {
                            }
                        }
                    }
                    // The device name is kept in analyticsState.label, so the matching end event
                    // reports the same name.
                    AudioEvent.EventType.CAST_DEVICE_CONNECTED -> {
                        label = config.controller.getCastDeviceName()
                        val deviceName = label
                        val castEvent = safeConfig.createEvent(AnalyticsEvent.StandardEvent.CHROMECAST_SESSION_START, null)
                            .apply {
                                deviceName?.let {
                                    putPlaceholder(
                                        AnalyticsEvent.StandardPlaceHolder.CHROMECAST_CONNECTION_NAME,
                                        it
                                    )
                                }
                            }
                        safeConfig.track(castEvent)
                    }
                    // The end event uses the name stored when the session started. That name may
                    // be null if no connect event was seen.
                    AudioEvent.EventType.CAST_DEVICE_DISCONNECTED -> {
                        val deviceName = label
                        val castEvent = safeConfig.createEvent(AnalyticsEvent.StandardEvent.CHROMECAST_SESSION_END, null)
                            .apply {
                                deviceName?.let {
                                    putPlaceholder(
                                        AnalyticsEvent.StandardPlaceHolder.CHROMECAST_CONNECTION_NAME,
                                        it
                                    )
                                }
                            }
                        safeConfig.track(castEvent)
                        // The stored name is cleared once the session end has been tracked.
                        label = null
                    }
                    // Uses the source and service captured at the last start. After a STOPPED has
                    // cleared them, no error event is sent.
                    AudioEvent.EventType.ERROR -> {
                        val message = evt.data?.getString("error_message")
                        // These come from the analytics state (source is the captured service),
                        // not from currentService.
                        val serviceId = source?.getId()
                        val serviceName = source?.getTitle()

                        // The error text comes from "error_message" in the event data and is added
                        // only when present.
                        analyticsEvent = when (callback) {
                            is PodcastSource -> {
                                safeConfig.createEvent(AnalyticsEvent.StandardEvent.PODCAST_ERROR, null)
                                    .apply {

                                        serviceId?.let {
                                            putPlaceholder(
                                                AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_ID,
                                                it
                                            )
                                        }
                                        serviceName?.let {
                                            putPlaceholder(
                                                AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_PODCAST_TITLE,
                                                it
                                            )
                                        }
                                        message?.let {
                                            putPlaceholder(
                                                AnalyticsEvent.StandardPlaceHolder.ERROR_DESCRIPTION,
                                                it
                                            )
                                        }
                                    }
                            }
                            is StreamSource -> {
                                safeConfig.createEvent(AnalyticsEvent.StandardEvent.STREAM_ERROR, null)
                                    .apply {
                                        serviceId?.let {
                                            putPlaceholder(
                                                AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_ID,
                                                it
                                            )
                                        }
                                        serviceName?.let {
                                            putPlaceholder(
                                                AnalyticsEvent.StandardPlaceHolder.NOW_PLAYING_STATION_NAME,
                                                it
                                            )
                                        }
                                        message?.let {
                                            putPlaceholder(
                                                AnalyticsEvent.StandardPlaceHolder.ERROR_DESCRIPTION,
                                                it
                                            )
                                        }
                                    }
                            }
                            else -> {
                                null
                            }
                        }

                    }
                    else -> {
                    }
                }


                // Each event sent from the playback or error branches gets the current route name
                // before it is tracked. Cast events are tracked directly above, without it.
                analyticsEvent?.let { event ->
                    event.putPlaceholder(
                        AnalyticsEvent.StandardPlaceHolder.AUDIO_ROOT,
                        currentRoute
                    )

                    safeConfig.track(event)
                }
            }
        }

    }

    // Describes where the audio is currently routed to
    private fun getCurrentRouteName(): String {
        // Checks in priority order: a cast bearer, then Android Auto, then Bluetooth (only when
        // the BLUETOOTH permission is granted), then wired headphones. Anything else counts as the
        // speaker.
        if (config.controller.getCurrentBearer() is CastBearer) return "Chromecast"
        if (getContext()?.isAndroidAutoConnected == true) return "Android Auto"

        val permissionContext = getContext()
        if (permissionContext != null &&
            ContextCompat.checkSelfPermission(permissionContext, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED
        ) {
            if (getContext()?.let { isBluetoothAudioConnected(it) } == true) return "Bluetooth"
        }

        return if (getContext()?.let { isHeadphonesConnected(it) } == true) "Headphones" else "Speaker"
    }

    /**
     * True when either the A2DP or the HEADSET profile reports STATE_CONNECTED.
     */
    private fun isBluetoothAudioConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Any exception, for example a missing adapter or a refused permission, is printed and
        // counted as not connected.
        try {
            val adapter = manager.adapter
            if (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED ||
                adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
            ) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Scans every input and output device for wired headphones or a wired headset. The first match
     * returns true, and a null list counts as none.
     */
    private fun isHeadphonesConnected(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL)
        if (devices != null) {
            for (info in devices) {
                if (info.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || info.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true
                }
            }
        }
        return false
    }
}
