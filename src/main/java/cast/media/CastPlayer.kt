/*
 * Routes playback between an internet stream player, a local file player, a list of cast players
 * and an idle no-op bearer, keeping one of them as the current bearer. MediaRouter discovery feeds
 * availability in through MediaRouterCallback, which calls notifyAvailability and updates
 * selectedRoute, and availability is passed to the listeners registered through removeCallback.
 * Events coming back from bearers are split: cast connect and disconnect move the current bearer
 * and tell those listeners which route was chosen, while all other events go to listeners added
 * through addCallback. initialize must run before discovery does anything, and connect clears the
 * route listeners, so they must be added again after it.
 */
package cast.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import app.cast2.CastPlayer as ChromecastPlayer
import app.kotlin.Logger2
import au.com.quavovan.R
import audio.InternetStreamPlayer
import audio.LocalFilePlayer
import com.google.android.gms.internal.measurement.z_2
import mediasession.MediaSessionHandler
import player.NullPlayback
import player.PageChangeListener
import player.Player
import playback.AbstractBearer
import playback.AudioEvent
import playback.Bearer
import playback.BearerListener
import playback.ConnectableBearer
import playback.ConnectablePlayer
import playback.MediaItem
import playback.MediaService
import playback.MediaSource
import playback.PlaybackEntry
import playback.PlaybackSourceItem
import playback.Playable
import playback.PlayerController
import playback.PlayerEventListener
import playback.SourceType
import app.service.ActionHandler

class CastPlayer(internetStreamRoute:InternetStreamPlayer? = null,localFileRoute:LocalFilePlayer? = null,selectionBehaviour:z_2 = z_2()) : PlayerController, PlayerEventListener  {

    /**
     * True while the router reports a route matching routeSelector other than the default route;
     * set from notifyAvailability and updateControlCategories.
     */
    private var isReady = false

    private var mediaRouter: MediaRouter? = null
    private var routeSelector: MediaRouteSelector? = null

    /**
     * Set and cleared by MediaRouterCallback; getStatus, getLabel and updateMediaSession read it.
     */
    internal var selectedRoute: MediaRouter.RouteInfo? = null

    /**
     * Several methods cast each entry to ChromecastPlayer, so an entry of another type throws
     * ClassCastException there.
     */
    var routes:List<ConnectablePlayer<*,PlaybackEntry>>? = null

    private val selectionBehaviour:ActionHandler = selectionBehaviour

    private val defaultRoute:AbstractBearer<*,PlaybackEntry>? = null
    private val internetStreamRoute:AbstractBearer<*,PlaybackEntry>?
    private val localFileRoute:AbstractBearer<*,MediaItem>?


    private val idleRoute: NullPlayback = NullPlayback()
    /**
     * Starts as the idle bearer and is never null, so pause, stop and getVolume always have a
     * target.
     */
    private var currentRoute:Bearer<*> = idleRoute

    /**
     * Route listeners, filled through removeCallback and emptied by connect; they hear
     * availability, route selection, pause and disconnect.
     */
    private val playerListeners = mutableListOf<BearerListener>()
    /**
     * Listeners added through addCallback; they receive every bearer event except cast connect and
     * disconnect.
     */
    private val eventListeners = mutableListOf<PlayerEventListener>()

    private val routeCallback:MediaRouterCallback

    init {

        this.internetStreamRoute = internetStreamRoute

        this.localFileRoute = localFileRoute

        this.routes?.forEach { route -> (route as ChromecastPlayer).addListener(this) }

        // Built with this player as owner; startCastDiscovery registers it with the router and
        // release removes it.
        this.routeCallback = MediaRouterCallback(this)
    }

    internal fun notifyAvailability(mediaRouter:MediaRouter) {
        // Ignoring the default route and requiring a match means only a discovered device
        // supporting the selector's control categories counts; a null selector counts as
        // unavailable.
        val available = routeSelector?.let { selector -> mediaRouter.isRouteAvailable(selector,MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE or MediaRouter.AVAILABILITY_FLAG_REQUIRE_MATCH) } ?: false
        if (available != isReady) {
            isReady = available
        }
        // The event is sent on every call, even when availability did not change.
        if (available) {
            Logger2.info(this,"Notify route available")
            dispatchPlayerEvent(AudioEvent.EventType.CAST_DEVICES_PRESENT)
        } else {
            Logger2.info(this,"Notify route not available")
            dispatchPlayerEvent(AudioEvent.EventType.NO_CAST_DEVICES_PRESENT)
        }
    }

    fun dispatchPlayerEvent(type: AudioEvent.EventType) {
        val evt = AudioEvent(this,type, AudioEvent.PlaybackState.UNKNOWN,SourceType.IP,null)
        playerListeners.forEach { listener -> listener.playerEventReceived(evt) }
    }

    /**
     * A stream entry goes to the first connected cast route, else to the internet stream player; a
     * local media item goes to the local file player only while no cast route is connected.
     * Anything else, or a missing player, gives the idle bearer: a MediaItem loaded while casting
     * gets the idle bearer and does not play.
     */
    override fun createBearer(playable:Playable):Bearer<*> {
        var playerCandidate:Bearer<*>? = null
        // a connected cast route takes precedence for stream entries
        if (playable is PlaybackEntry) {
            playerCandidate = if (findConnectedRoute() != null) {
                findConnectedRoute()
            } else {
                internetStreamRoute
            }
        } else if (playable is MediaItem) {
            if (findConnectedRoute() == null) {
                playerCandidate = localFileRoute
            }
        }
        return playerCandidate ?: idleRoute
    }

    override fun initialize(context:Context) {
        // Until this runs mediaRouter is null, so availability checks, discovery and reset do
        // nothing.
        mediaRouter = MediaRouter.getInstance(context)
        updateControlCategories()
    }

    override fun reset() {
        // A newly attached listener hears the current route availability; playback is left alone.
        mediaRouter?.let { router -> notifyAvailability(router) }
    }

    override fun getCurrentBearer(): Bearer<*> {
        return currentRoute
    }

    /**
     * Unregisters from the old cast routes before replacing them, so their events stop reaching
     * this player; then rebuilds the selector, which restarts discovery, and re-points the media
     * session.
     */
    override fun setSources(sources: List<ConnectablePlayer<*,PlaybackEntry>>) {
        this.routes?.forEach { route -> (route as ChromecastPlayer).removeMediaEventListener(this) }
        this.routes = sources
        sources.forEach { route -> (route as ChromecastPlayer).addListener(this) }
        updateControlCategories()
        updateMediaSession()
    }

    override fun isReady():Boolean {
        return isReady
    }

    /**
     * Only a PlaybackSourceItem yields a playable; any other source, or null, returns null.
     * tryHandle decides between the playback entry and the playback item, and it is asked always
     * while a cast route is connected, otherwise only when the source has no media item or the
     * item is not playable.
     */
    override fun selectBearer(context: Context, service: MediaService, source: MediaSource?): Playable? {
        var playable:Playable? = null
        if (source is PlaybackSourceItem) {
            val connected = findConnectedRoute() != null
            if (connected) {
                playable = if (selectionBehaviour.tryHandle(context, service, source, Player.instance)) source.getPlaybackEntry() else source.getPlaybackItem()
            } else {
                source.getMediaItem()?.let { item ->
                    if (item.isPlayable()) {
                        playable = item
                    } else {
                        playable = if (selectionBehaviour.tryHandle(context, service, source, Player.instance)) source.getPlaybackEntry() else source.getPlaybackItem()
                    }
                } ?: run {
                    playable = if (selectionBehaviour.tryHandle(context, service, source, Player.instance)) source.getPlaybackEntry() else source.getPlaybackItem()
                }
            }
        }
        return playable
    }

    /**
     * Returns the first connected route in list order, or null when routes is null or none is
     * connected.
     */
    fun findConnectedRoute(): ChromecastPlayer? {
        routes?.forEach { route ->
            val cp = route as ChromecastPlayer
            if (cp.isConnected()) {
                return cp
            }
        }
        return null
    }

    private fun updateControlCategories() {
        // False while the router or the selector is null.
        isReady = mediaRouter?.let { router -> routeSelector?.let { selector -> router.isRouteAvailable(selector,MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE or MediaRouter.AVAILABILITY_FLAG_REQUIRE_MATCH) } ?: false } ?: false
        // Control categories of every route are gathered, duplicates included, into one selector
        // that is handed to each route and then used for discovery.
        val _categories = mutableListOf<String?>()
        this.routes?.forEach { route ->
            _categories.addAll(route.getSources())
        }
        val selector = MediaRouteSelector.Builder().addControlCategories(_categories).build()
        this.routes?.forEach { route -> route.setSessionListener(selector) }
        this.routeSelector = selector
        startCastDiscovery()
    }

    override fun getVolume(): Float {
        return currentRoute.getVolume()
    }

    /**
     * While a cast route is connected the session's volume goes to the selected route through a
     * PageChangeListener, and with no selected route the session is left as is; otherwise the
     * session plays locally on the music stream.
     */
    private fun updateMediaSession() {
        if (findConnectedRoute() != null) {
            selectedRoute?.let { route ->
                val volumeProvider = PageChangeListener(route)
                MediaSessionHandler.session?.setPlaybackToRemote(volumeProvider)
            }
        } else {
            MediaSessionHandler.session?.let { compatSession ->
                val builder = AudioAttributes.Builder()
                builder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
                compatSession.setPlaybackToLocal(builder.build().volumeControlStream)
            }
        }
    }

    /**
     * The old bearer is stopped before currentRoute is replaced, and an IP source has its failed
     * and prepared flags reset before playing. A bearer is started only when its kind matches the
     * playable; the idle bearer, or a MediaItem on a stream bearer, becomes current without
     * playing.
     */
    override fun load(playable: Playable,source: MediaSource,service: MediaService,position: Long) {

        val bearer = createBearer(playable)
        bearer.addListener(this)
        if (currentRoute != bearer) {
            currentRoute.stop()
        }
        val sourceType = source.getSourceType()
        if (sourceType == SourceType.IP) {
            source.setFailed(false)
            source.setPrepared(false)
        }
        currentRoute = bearer
        if (bearer == defaultRoute && playable is PlaybackEntry) {
            defaultRoute?.play(playable,source,service,position)
        } else if (bearer == internetStreamRoute && playable is PlaybackEntry) {
            internetStreamRoute?.play(playable,source,service,position)
        } else if (bearer == localFileRoute && playable is MediaItem) {
            localFileRoute?.play(playable,source,service,position)
        } else {
            if (routes?.contains(bearer) == true && playable is PlaybackEntry) {
                routes?.let { list -> (list[list.indexOf(bearer)] as ChromecastPlayer?)?.play(playable,source,service,position)}
            }
        }
    }

    override fun pause() {
        currentRoute.pause()
        val sourceBearer = currentRoute
        // Listeners are told which bearer was paused.
        playerListeners.forEach { listener ->  listener.pauseForRoute(sourceBearer) }
    }

    override fun playerEventReceived(evt: AudioEvent) {
        val eventType = evt.event
        when(eventType) {
            AudioEvent.EventType.CAST_DEVICE_CONNECTED,AudioEvent.EventType.CAST_DEVICE_DISCONNECTED -> {
                // A bearer holding nothing (idle, or stopped: a session's end is told twice) has nothing to move.
                val newRoute = createBearer(currentRoute.getSelectedBearer() ?: return)
                val lastState = currentRoute.getPlaybackState()
                // Playback resumes on the new route only after a connect and only if the old
                // bearer was playing or buffering; after a disconnect needsToPlay is always false.
                val needsToResume = lastState == AudioEvent.PlaybackState.PLAYING || lastState == AudioEvent.PlaybackState.BUFFERING
                val needsToPlay = needsToResume && eventType== AudioEvent.EventType.CAST_DEVICE_CONNECTED
                val oldRoute = currentRoute
                Logger2.debug(this,"notifyRouteChange"+ " newRoute:" + newRoute + " oldRoute:" + oldRoute)
                // Listeners run before currentRoute is switched, so getCurrentBearer still returns
                // the old bearer inside onRouteSelected.
                playerListeners.forEach { listener -> listener.onRouteSelected(newRoute,needsToPlay) }
                currentRoute = newRoute
                updateMediaSession()
            }
            else -> {
                // Every other event is forwarded unchanged to the addCallback listeners.
                eventListeners.forEach { listener -> listener.playerEventReceived(evt) }
            }
        }
    }

    override fun setRouteSelector(button: MediaRouteButton) {
        // Before initialize or setSources has built a selector, the button is left untouched.
        val selector = routeSelector ?: return
        Logger2.info(this,""+"addMediaRouterButton")
        routes?.forEach { route -> route.setRouteSelector(button) }
        button.setRouteSelector(selector)
        startCastDiscovery()
    }

    override fun isCasting(): Boolean {
        // True only when the current bearer is one of the cast routes.
        return routes?.contains(currentRoute) == true
    }

    override fun addCallback(callback: Player) {
        // A listener already present is not added again.
        if (eventListeners.contains(callback)) {
            return
        }
        eventListeners.add(callback)
    }

    override fun stop() {
        // While casting only pause is sent, so the cast session stays open; otherwise the bearer
        // is stopped and route listeners hear onRouteDisconnected.
        if (isCasting()) {
            pause()
        } else {
            currentRoute.stop()
            val sourceBearer = currentRoute
            playerListeners.forEach { listener -> listener.onRouteDisconnected(sourceBearer) }
        }
    }

    override fun startCastDiscovery() {
        Logger2.debug(this,"startCastDiscovery")
        val selector = routeSelector ?: return
        mediaRouter?.addCallback(selector,routeCallback,MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)
    }

    override fun connect() {
        // Route listeners are dropped first, so they must be registered again through
        // removeCallback after connecting.
        playerListeners.clear()
        internetStreamRoute?.connect()
        routes?.forEach { route -> (route as ChromecastPlayer).connect() }
        localFileRoute?.connect()
        idleRoute.connect()
    }

    // Despite its name this registers the player for route changes (onRouteSelected, pauseForRoute,
    // onRouteDisconnected, availability): PlayerService.onBind and Player.startPlayback call it for that.
    override fun removeCallback(callback: Player) {
        if (playerListeners.contains(callback)) {
            return
        }
        playerListeners.add(callback)
    }

    override fun getStatus(): String {
        if (isCasting()) {
            val status = selectedRoute?.name
            status?.let { return it}
        }
        return ""
    }

    override fun release() {
        if (isCasting()) {
            // While casting, each cast route that has a session manager is asked to end its
            // current session, passing true.
            routes?.forEach { route ->
                val cast = route as ChromecastPlayer
                Logger2.debug(cast,"disconnect()")
                val sessionManager = cast.sessionManager
                sessionManager?.let { manager -> manager.sessionManager.endCurrentSession(true)}
            }
        }
        // The router callback is removed whether or not a cast was running, ending discovery
        // updates.
        mediaRouter?.removeCallback(routeCallback)
    }

    override fun getLabel(context:Context):String {
        // Casting without a selected route falls through to an empty label, as does the idle
        // bearer.
        if (isCasting()) {
            selectedRoute?.let { route ->
                return context.getString(R.string.casting_to) + " " + route.name
            }
        } else if (currentRoute == internetStreamRoute) {
            return context.getString(R.string.internet_stream)
        } else if (currentRoute == localFileRoute) {
            return context.getString(R.string.local_file)
        }
        return ""
    }

    override fun isEnabled():Boolean {
        // isCasting has just confirmed currentRoute is a cast route, and this cast needs cast
        // routes to be ConnectableBearer.
        return isCasting() && (currentRoute as ConnectableBearer).isConnected()
    }
}
