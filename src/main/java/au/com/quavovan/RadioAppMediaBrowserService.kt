/*
 * Publishes radio stations to a car head unit as a browsable, playable media tree, and turns the
 * car's selections into a play queue and playback. The car asks for folders through
 * fetchDirectory, which uses createMediaItems and convertToMetadata to build items from
 * StationRepo lists. playMedia and enqueueStation both feed updatePlayingQueue, which sets the
 * session queue and hands the chosen item to playQueueItem to start StationRepo playback. appState
 * runs from DEFAULT_STATE to 1 in initialiseApp and to 2 in executePending, and goes back to
 * DEFAULT_STATE on start-up errors, cancelled logins or onNotLoggedIn. The repo observers and the
 * player and play-request listeners are registered in executePending, onBind and
 * onAndroidAutoConnected, and removed in onDestroy and onUnbind.
 */
package au.com.quavovan

import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import analytics.feed.Analytics
import playback.AudioEvent
import playback.PlayerEventListener
import androidauto.AutoBrowserService
import androidauto.LockScreenConfig
import androidauto.LockScreenController
import androidauto.PlayQueue
import app.core2.Core
import delegate.LockScreenDelegate
import helpers.FirebaseHelpers
import logging.Logger
import player.Player
import mediasession.MediaSessionHandler
import startup.StartupManager
import app.kotlin.AppLog
import app.kotlin.MediaIdUtils as CollectionUtils

import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.startup.StartupHelper
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo

import com.renvolia.framework.lifecycle.AppLifecycleManager

import java.util.ArrayList

class RadioAppMediaBrowserService : AutoBrowserService() {

    // 0 = default, 1 = initialising, 2 = initialised
    var appState = DEFAULT_STATE
    /**
     * List type of the queue last played through playQueueItem; updatePlayingQueue compares
     * against it to decide whether the queue changed.
     */
    private var currentListType : StationRepo.ListType? = null

    companion object {
        const val DEFAULT_STATE = 0

        private fun createRootItem(mbs : RadioAppMediaBrowserService, rootId : String, title : String, imageRes : String) : MediaBrowserCompat.MediaItem {
            val iconUri = Uri.parse("android.resource://${mbs.applicationContext.packageName}$imageRes")
            return MediaBrowserCompat.MediaItem(MediaDescriptionCompat.Builder().setMediaId(rootId).setTitle(title).setIconUri(iconUri).build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
        }

        /**
         * Maps each station to metadata with media id "<theId>|Live"; a null list gives an empty
         * result, and a station with a null theId throws at the !!.
         */
        fun convertToMetadata(stationList  : List<StationItem>?) : ArrayList<MediaMetadataCompat> {
            val list = arrayListOf<MediaMetadataCompat>()
            stationList?.forEach { station ->
                val id = station.theId!!.plus("|Live")
                val title = station.theDescription
                val image = station.theImageUrl
                val description = station.theTitle
                var imageUri : String? = image
                // Off the main thread the artwork is resolved through the image loader
                if (Looper.getMainLooper().thread != Thread.currentThread()) {
                    // On the main thread the raw image URL is kept; off it, a missing context or
                    // missing loader factory leaves imageUri null, so no artwork is set.
                    if (image != null) {
                        val imageContext = LockScreenController.contextRef.get()
                        imageUri =
                            imageContext?.let {
                                LockScreenController.config.imageLoaderFactory?.newInstance()
                                    ?.also { forImageLoadUtils ->
                                        forImageLoadUtils.height = 144
                                        forImageLoadUtils.width = 144
                                    }?.resolveArtUri(it, image)
                            }?.toString()
                    }
                }
                list.add(MediaMetadataCompat.Builder()
                    .apply {
                        // ALBUM receives theDescription and TITLE receives theTitle, whatever the
                        // local variable names suggest.
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                        putString(MediaMetadataCompat.METADATA_KEY_ALBUM, title)
                        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1)
                        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUri)
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, description)
                    }.build()
                )

            }
            return list
        }

        // Rebuilds the playing queue from the repo's current list
        fun enqueueStation(service : RadioAppMediaBrowserService, item : StationItem) {
            // Does nothing when the station has no id; otherwise the queue title comes from
            // StationRepo.currentListType, and the when covers all three list types.
            AppLog.log(service, "updatePlayingQueueWithStationRepo")
            item.theId?.let { id ->
                convertToMetadata(StationRepo.currentList.value as List<StationItem>?).let { metadatas ->
                    var queueTitle = when (StationRepo.currentListType) {
                        StationRepo.ListType.NEARBY -> "__NEARBY__"
                        StationRepo.ListType.FAVOURITES -> "__FAVOURITES__"
                        StationRepo.ListType.ALL -> "__STATIONS__"
                    }
                    // The id passed on is "<theId>|Live", the same form convertToMetadata gives
                    // queue items, so updatePlayingQueue can match the station inside the queue.
                    service.updatePlayingQueue(queueTitle, id.plus("|Live"), metadatas)
                }
            }
        }

    }

    /**
     * Each repo observer only tells the car that the matching folder must be reloaded; the list
     * passed in is only logged.
     */
    private val nearbyListener = { list : ArrayList<*> ->
        AppLog.log(this, "onNearbyStationsChange: $list")
        notifyChildrenChanged("__NEARBY__")
    }
    private val favouritesListener = { list : ArrayList<*> ->
        AppLog.log(this, "onFavouritesChange: $list")
        AppLog.log(this, "firebase uid: ${LoginRepo.user.uid}")
        notifyChildrenChanged("__FAVOURITES__")
    }
    /**
     * Suggested items are built from the same in-app station list, so both folders are refreshed
     * together.
     */
    private val stationsListener = { list : ArrayList<*> ->
        AppLog.log(this, "onStationsChange: $list")
        notifyChildrenChanged("__STATIONS__")
        notifyChildrenChanged("__SUGGESTED__")
    }

    private val playerEventListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: AudioEvent) {
            // Only PLAYING or BUFFERING playback events matter; any other event type or state is
            // ignored.
            if(evt.event == AudioEvent.EventType.PLAYBACK) {
                if (arrayOf(AudioEvent.PlaybackState.PLAYING, AudioEvent.PlaybackState.BUFFERING).toList().contains(evt.playbackState)) {
                    val queue = MediaSessionHandler.session?.controller?.queue
                    // The test is true both when there is no session or controller (null) and when
                    // the queue is empty, so playback started elsewhere still gets a queue.
                    if (queue?.isEmpty() != false) {
                        // Player.currentService must be a StationItem here; any other type makes
                        // the cast throw.
                        enqueueStation(this@RadioAppMediaBrowserService, Player.currentService as StationItem)
                    }
                }
            }
        }
    }

    /**
     * Routes play requests raised through StationRepo into the car's queue.
     */
    private val playRequestListener = object : StationRepo.PlayRequestListener {
        override fun onPlayRequested(stationItem: StationItem) {
            enqueueStation(this@RadioAppMediaBrowserService, stationItem)
        }
    }

    override fun executePending() {
        // The appState guard keeps listeners and forever-observers from being registered again
        // while the service is already in state 2.
        if(appState != 2) {
            appState = 2
            AppLog.log(this, "appInitialised")
            super.executePending()
            if(FirebaseHelpers.isEnabled(this@RadioAppMediaBrowserService)) {
                StationRepo.playRequestListener = playRequestListener
                Player.addListener(playerEventListener)
            }
            StationRepo.inAppStations.initWithCurrentAndObserveForever(stationsListener)
            StationRepo.favouriteStationIds.initWithCurrentAndObserveForever(favouritesListener)
            StationRepo.nearbyStationIds.initWithCurrentAndObserveForever(nearbyListener)
        }

        // These refresh requests run on every call, including repeat calls where nothing was
        // registered.
        notifyChildrenChanged("__ROOT__")
        notifyChildrenChanged("__FAVOURITES__")
        notifyChildrenChanged("__NEARBY__")
        notifyChildrenChanged("__STATIONS__")

    }

    /**
     * Unknown parent ids return an empty list; the first value of the pair is always false.
     */
    override fun fetchDirectory(parentMediaId: String) : Pair<Boolean, List<MediaBrowserCompat.MediaItem>> {
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
        AppLog.log(this, "getChildren for $parentMediaId")
        when(parentMediaId) {
            "__ROOT__" -> {
                mediaItems.add(createRootItem(this, "__STATIONS__", getString(R.string.android_auto_stations), "/drawable/radioapp_car_navstations"))
                mediaItems.add(createRootItem(this, "__FAVOURITES__", getString(R.string.android_auto_favourites), "/drawable/radioapp_car_navfavourites"))
                mediaItems.add(createRootItem(this, "__NEARBY__", getString(R.string.android_auto_nearby), "/drawable/radioapp_car_navnearme"))
            }
            "__STATIONS__" -> {
                mediaItems.addAll(createMediaItems("__STATIONS__", StationRepo.getInAppStations()))
            }
            "__SUGGESTED__" -> {
                // Suggested items use "__STATIONS__" as their parent, so playing one is treated as
                // a stations-list selection.
                mediaItems.addAll(createMediaItems("__STATIONS__", StationRepo.getInAppStations()))
            }
            "__FAVOURITES__" -> {
                mediaItems.addAll(createMediaItems("__FAVOURITES__", StationRepo.getStationsByIds(StationRepo.favouriteStationIds.value as ArrayList<String>?)))
            }
            "__NEARBY__" -> {
                mediaItems.addAll(createMediaItems("__NEARBY__", StationRepo.getStationsByIds(StationRepo.nearbyStationIds.value as ArrayList<String>?)))
            }
        }
        return Pair(false, mediaItems)
    }

    /**
     * No-op override: calls on this service do nothing.
     */
    override fun notifyDirectoryChanged(parentId: String) {
    }

    /**
     * No-op override, like notifyDirectoryChanged.
     */
    override fun refreshSession() {
    }

    /**
     * Unlike onBind and executePending, this registers the listeners without the FirebaseHelpers
     * check.
     */
    override fun onAndroidAutoConnected() {
        AppLog.log(this, "onAndroidAutoConnected")
        super.onAndroidAutoConnected()
        StationRepo.playRequestListener = playRequestListener
        Player.addListener(playerEventListener)
    }

    override fun onAndroidAutoDisconnected() {
        super.onAndroidAutoDisconnected()
        AppLog.log(this, "onAndroidAutoDisconnected trace:")
        // Logs each stack frame of the call to this method, one line per frame.
        Thread.currentThread().stackTrace.forEach {
            AppLog.log(this, "$it")
        }
    }

    /**
     * Both arguments are ignored; every start goes through initialiseApp.
     */
    fun onAppStart2(startType : AutoBrowserService.StartType, fromCreate: Boolean) {
        initialiseApp()
    }

    override fun playMedia(mediaId: String?) {
        mediaId?.let { id ->
            // Splits the media id into its category and station id
            val segments : Array<String>
            // An id starting with '/' gives a single segment, so the getOrNull(1) below returns
            // early and nothing plays.
            if (id.indexOf('/') == 0) {
                segments = arrayOf(id)
            } else {
                var parts = (if (id.indexOf('|') >= 0) id.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else null)!!
                // Two '|' parts, e.g. "__NEARBY__/x|abc", give category "__NEARBY__" after cutting
                // the first part at its last '/', and station id "abc".
                if (parts.size == 2) {
                    if (parts[0].isNotEmpty()) {
                        val index = parts[0].lastIndexOf("/")
                        if (index != -1) parts[0] = parts[0].substring(0, index)
                    }
                } else {
                    // Other shapes split once on '/': the createMediaItems id
                    // "__FAVOURITES__/|abc|Live" gives category "__FAVOURITES__" and id
                    // "|abc|Live".
                    parts = id.split("/".toRegex(), 2).toTypedArray()
                }
                segments = parts
            }
            val mediaCategory = segments[0]
            val uniqueMusicId = segments.getOrNull(1) ?: return@let
            // The queue is built from the list that matches the category; any category other than
            // nearby or favourites uses all in-app stations.
            updatePlayingQueue(mediaCategory, uniqueMusicId, convertToMetadata(
                    when(mediaCategory) {
                        "__NEARBY__" -> StationRepo.getStationsByIds(StationRepo.nearbyStationIds.value as ArrayList<String>?)
                        "__FAVOURITES__" -> StationRepo.getStationsByIds(StationRepo.favouriteStationIds.value as ArrayList<String>?)
                        else -> StationRepo.getInAppStations()
                    }
            ))
        }
    }

    /**
     * Listeners are attached only when FirebaseHelpers reports enabled; onUnbind detaches them
     * either way.
     */
    override fun onBind(intent: Intent): IBinder? {
        AppLog.log(this, "onBind")
        if (FirebaseHelpers.isEnabled(this)) {
            StationRepo.playRequestListener = playRequestListener
            Player.addListener(playerEventListener)
        }
        return super.onBind(intent)
    }

    override fun onCreate() {
        AppLog.log(this, "onCreate")
        val lockScreenConfig = LockScreenConfig(Player, MediaSessionHandler, LockScreenDelegate(), AppLifecycleManager)
        // The controller is detached from the old config's lifecycle before the config is
        // replaced, so the old lifecycle holds no reference to it; all of this happens before
        // super.onCreate.
        LockScreenController.config.appLifecycle?.removeListener(LockScreenController)
        LockScreenController.config = lockScreenConfig
        lockScreenConfig.appLifecycle?.addListener(LockScreenController)
        super.onCreate()
    }

    /**
     * Removes the three forever-observers added in executePending, using the same lambda
     * instances.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLog.log(this, "onDestroy()")
        StationRepo.inAppStations.removeObserver(stationsListener)
        StationRepo.favouriteStationIds.removeObserver(favouritesListener)
        StationRepo.nearbyStationIds.removeObserver(nearbyListener)
    }

    /**
     * Clears the play-request route and player listener so no queue updates arrive after unbind.
     */
    override fun onUnbind(intent: Intent): Boolean {
        AppLog.log(this, "onUnbind")
        StationRepo.playRequestListener = null
        Player.removeListener(playerEventListener)
        return super.onUnbind(intent)
    }

    /** Signed out: the car is told, through the session's error state, to sign in on the phone. */
    fun onNotLoggedIn() {
        appState = DEFAULT_STATE
        // The session gets an authentication-expired error carrying the sign-in string, with
        // position 0 and speed 0.
        MediaSessionHandler.setFatalError(PlaybackStateCompat.ERROR_CODE_AUTHENTICATION_EXPIRED, getString(R.string.android_auto_sign_in), 0L, 0f)
    }

    /**
     * Only state 2, set by executePending, counts as initialised; state 1 during start-up returns
     * false.
     */
    fun isAppInitialized() : Boolean {
        val isAppInitialised = appState == 2
        AppLog.log(this, "isAppInitialized: $isAppInitialised")
        return isAppInitialised
    }

    override fun playQueueItem(uniqueMusicID: String, nowPlayingQueue: PlayQueue, musicType: String) {
        AppLog.log(this, "uniqueMusicID: $uniqueMusicID")
        AppLog.log(this, "nowPlayingQueue type: ${nowPlayingQueue.title}")
        AppLog.log(this, "musicType: $musicType")
        // A null queue title leaves currentListType null, and then nothing below runs; any
        // unrecognised title maps to ALL.
        currentListType = nowPlayingQueue.title?.let { title ->
            when(title) {
                "__NEARBY__" -> StationRepo.ListType.NEARBY
                "__FAVOURITES__" -> StationRepo.ListType.FAVOURITES
                else -> StationRepo.ListType.ALL
            }
        }
        currentListType?.let {
            // The play-request listener is detached while StationRepo.play runs and put back
            // afterwards, so during play a request is not sent back into enqueueStation.
            StationRepo.playRequestListener = null
            if (Player.getPlaybackState() == AudioEvent.PlaybackState.PLAYING) {
                // A STREAM_SWITCH event is sent only when something is already playing, with the
                // station name placeholder set to uniqueMusicID.
                Analytics.createEvent(
                        AnalyticsRepo.RadioAppEventType.STREAM_SWITCH,
                        AppLifecycleManager.currentFragment?.javaClass
                ).run {
                    placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] = uniqueMusicID
                    AnalyticsRepo.sendAnalyticEvent(this)
                }
            }
            StationRepo.play(uniqueMusicID, it)
            StationRepo.playRequestListener = playRequestListener
        }
    }

    /**
     * Returns an empty list when not logged in, so the car shows empty folders until login.
     */
    fun createMediaItems(parentId: String, stationList  : ArrayList<StationItem>?) : ArrayList<MediaBrowserCompat.MediaItem> {
        AppLog.log(this, "createMediaItemsList for category: $parentId and stations: $stationList")
        val mediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
        if(LoginRepo.isLoggedIn()) {
            AppLog.log(this, "logged in")
            convertToMetadata(stationList).forEach { metadata ->
                val item = metadata?.let {
                    // Media ids take the form "<parentId>/|<theId>|Live", e.g.
                    // "__NEARBY__/|abc|Live", which playMedia splits back into category and id.
                    MediaBrowserCompat.MediaItem(MediaDescriptionCompat.Builder()
                            .setMediaId(parentId + "/|" + metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                            .setTitle(it.description.title)
                            .setSubtitle(it.description.subtitle)
                            .setDescription(it.description.description)
                            .setIconBitmap(it.description.iconBitmap)
                            .setIconUri(it.description.iconUri)
                            .setMediaUri(it.description.mediaUri)
                            .build(),
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
                }
                item?.let {
                    mediaItems.add(it)
                }
            }
        }
        return mediaItems
    }

    fun initialiseApp() {
        AppLog.log(this, "initialiseApp")
        // 1 marks start-up in progress. Every error or cancel path below resets it to
        // DEFAULT_STATE. It stays at 1 when there is no StartupManager; a successful login runs
        // executePending, which sets 2.
        appState = 1
        // Without a current StartupManager nothing starts, and appState stays at 1.
        StartupManager.current?.let { startupManager ->
            startupManager.helper.startup(object : StartupHelper.StartupCallback {
                override fun onCompleteWithStatus(status : Any) {
                    AppLog.log(this, "startup callback status: $status")
                    when(status) {
                        StartupHelper.StartupCallback.Status.STATUS_INITIALISED_SIGNED_IN,
                        StartupHelper.StartupCallback.Status.ALREADY_INITIALISED_SIGNED_IN -> {
                            // A social login ends start-up here with DEFAULT_STATE; the return
                            // leaves onCompleteWithStatus without starting the login process.
                            if(LoginRepo.isSocialLoggedIn()) {
                                AppLog.log(this, "isSocialLoggedIn - true")
                                appState = DEFAULT_STATE
                                return
                            }
                            AppLog.log(this, "startLoginProcess")
                            LoginRepo.startLoginProcess(object : LoginRepo.LoginCallback {
                                override fun onCreateAccountCancelled() {
                                    appState = DEFAULT_STATE
                                }

                                override fun onLoginCancelled() {
                                    appState = DEFAULT_STATE
                                }

                                override fun onLoginSuccessful() {
                                    executePending()
                                }

                                override fun onAccountCreated() {}

                                override fun triggerLoginAction(loginAction: String?) {}

                                override fun onLoginError() {
                                    appState = DEFAULT_STATE
                                }

                                override fun onAccountCreateError() {
                                    appState = DEFAULT_STATE
                                }
                            })
                        }
                        // A guest start-up shows the sign-in error on the car through
                        // onNotLoggedIn.
                        StartupHelper.StartupCallback.Status.STATUS_INITIALISED_GUEST -> onNotLoggedIn()
                        // Any status not listed here leaves appState unchanged.
                        StartupHelper.StartupCallback.Status.STATUS_UNKNOWN_ERROR,
                        StartupHelper.StartupCallback.Status.STATUS_INITIALISED_UNVERIFIED,
                        StartupHelper.StartupCallback.Status.STATUS_NETWORK_ERROR,
                        StartupHelper.StartupCallback.Status.STATUS_LOCATION_ERROR -> {
                            appState = DEFAULT_STATE
                        }
                        else -> {}
                    }
                }
            }, Core, Player, startupManager, true)
        }
    }

    /**
     * Queue item ids are 0..n-1 in list order, matching the positions in metadataList.
     */
    fun updatePlayingQueue(mediaCategory: String, id: String, metadataList: ArrayList<MediaMetadataCompat>) {
        AppLog.log(this, "updating playing queue")
        var currentQueue = MediaSessionHandler.session?.controller?.queue
        val items = arrayListOf<MediaSessionCompat.QueueItem>()
        var index = 0
        metadataList.forEach { metadata ->
            items.add(MediaSessionCompat.QueueItem(metadata.description, index++.toLong()))
        }
        val newListType =  when(mediaCategory) {
            "__NEARBY__" -> StationRepo.ListType.NEARBY
            "__FAVOURITES__" -> StationRepo.ListType.FAVOURITES
            else -> StationRepo.ListType.ALL
        }
        // Sizes are compared before the per-item check, so get(it) is reached only when both lists
        // have equal length; a null session queue gives -1 and always counts as different.
        val differentQueue = newListType != currentListType || items.size != (currentQueue?.size ?: -1) || !items.indices.all { items[it].queueId == currentQueue?.get(it)?.queueId && items[it].description.mediaId == currentQueue?.get(it)?.description?.mediaId }
        // Example: a three-station favourites list, with currentListType FAVOURITES and the same
        // three ids already in the session, makes differentQueue false and skips this block.
        if(differentQueue) {
            Logger.info("Android Auto : setMediaSessionQueue")
            LockScreenController.playQueue.queue = items
            LockScreenController.playQueue.title = mediaCategory
            //call this only if the queue is different
            LockScreenController.config.sessionCallback?.setQueue(items)
        }

        //if radio isnt already playing, then start playing from queue
        if(!differentQueue && StationRepo.isCurrentlyPlaying(StationRepo.getStationById(CollectionUtils.getSecondLastSegment(id)))) return
        // Beyond this point playQueue.queue may still hold the queue from an earlier call when
        // differentQueue is false.
        Logger.info("Android Auto : startPlayingQueue")
        LockScreenController.playQueue.queue?.let { queue ->
            if (queue.isNotEmpty()) {
                // A single-item queue is set as null, and a longer one as a mutable copy.
                LockScreenController.config.sessionCallback?.setQueue(queue.let {
                    if (it.size < 2) null else it.toMutableList()
                })
                val mediaCat = CollectionUtils.getSecondLastSegment(id)
                // mediaId is the last '|' part of id, or null when id has no '|' separator.
                val mediaId = id.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().run { if (this.size > 1) this[this.size - 1] else null }
                // queueIndex is -1 when no queue item's media id equals "<mediaCat>|<mediaId>".
                LockScreenController.queueIndex = queue.indexOfFirst { "$mediaCat|$mediaId" == it.description.mediaId }
                // playQueueItem gets mediaCat as its uniqueMusicID argument and mediaId as its
                // musicType argument.
                if (mediaCat != null && mediaId != null) {
                    playQueueItem(mediaCat, LockScreenController.playQueue, mediaId)
                }
            }
        }
    }

}
