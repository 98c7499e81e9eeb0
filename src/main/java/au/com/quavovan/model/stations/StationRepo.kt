/*
 * StationRepo keeps the app's station state in one process-wide object: the feed data, the station
 * lists derived from it, the favourite and recent ids, the current list and the current station.
 * init builds a StationFeed and hooks LiveData observers. Each result that startFeedAsync reads
 * from the feed goes into stationDataItem. That recomputes inAppStations, nearbyStationIds and
 * currentList, and a change to currentList or currentStationLiveData rebuilds the Player playlist.
 * Favourites and recents are written to shared preferences and to the LoginRepo user. init must
 * run before the feed delivers data, or nothing reacts to stationDataItem.
 */
package au.com.quavovan.model.stations

import analytics.feed.Analytics
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import au.com.quavovan.R
import au.com.quavovan.model.NonNullMutableLiveData
import au.com.quavovan.model.PostProcessingEnabler
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.api.Api
import au.com.quavovan.model.location.LocationRepo
import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.notif.NotificationRepo
import au.com.quavovan.model.showSnackbar
import au.com.quavovan.model.strings.StringRepo
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.startup2.ConfigStore
import app.core2.Core
import app.feed.FeedConfig
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch
import logging.Logger
import app.feed.network.CachedFeedRequest
import app.feed.network.FeedConfig as FeedRequestConfig
import app.feed.network.RequestHeaderBuilder
import playback.AudioEvent
import playback.MediaService
import playback.MediaSource
import playback.PlayerChangeListener
import playback.PlayerEventListener
import playback.SourceType
import player.Player
import startup.StartupManager
import ui.getRootView

object StationRepo {

    /**
     * Null until initFeed succeeds. Each successful initFeed, from init and from every
     * startFeedAsyncInternal call, replaces it with a new StationFeed.
     */
    var feed: StationFeed? = null
        private set

    /**
     * Assigning this property directly does not post to currentStationLiveData, so the player is
     * not re-initialised. setCurrentStation updates both.
     */
    var currentStation: StationItem? = null

    /**
     * The stations the Player queues. updateCurrentList recomputes it from currentListType and the
     * lists below.
     */
    var currentList = NonNullMutableLiveData<List<StationItem>>(emptyList())

    /**
     * The setter saves the name under latestListTypeKey, and setDefaultStation parses it back with
     * ListType.valueOf.
     */
    internal var currentListType = ListType.ALL
        set(value) {
            field = value
            setPreference("latestListTypeKey", value.name)
            Logger.d(this, "current list type is now $currentListType")
        }

    /**
     * Starts as null because currentStation is still null when the object initialises. Only
     * setCurrentStation posts to it.
     */
    private val currentStationLiveData = MutableLiveData<StationItem?>(currentStation)

    /**
     * The latest feed data. getStationById, getAllStations and the derived lists all read its
     * stations. The starting item may hold no stations, and every reader treats that as empty.
     */
    val stationDataItem = NonNullMutableLiveData(StationDataItem())

    /** The bottom-navigation item the home screen should switch to. */
    val selectedContentItem = MutableLiveData<Int>()

    /**
     * Kept in the order the ids were added. addToFavourites(String) moves a repeated id to the
     * end.
     */
    val favouriteStationIds = NonNullMutableLiveData<ArrayList<String>>(ArrayList())

    /**
     * Rebuilt from stationDataItem on each feed update. Only stations with showInApp == true are
     * kept.
     */
    val inAppStations = NonNullMutableLiveData<ArrayList<StationItem>>(ArrayList())

    /**
     * Rebuilt on each feed update by updateNearbyStations and ordered by distance.
     */
    val nearbyStationIds = NonNullMutableLiveData<ArrayList<String>>(ArrayList())

    /**
     * Play history with repeats, oldest first. The last entry is the latest play.
     */
    val recentStationIds = NonNullMutableLiveData<ArrayList<String>>(ArrayList())

    /**
     * Stations without an orderHint count as nearby only when their distance is strictly below
     * this value.
     */
    private var nearbyDistanceKm = DEFAULT_NEARBY_DISTANCE_KM

    /** Set once init has added its live data observers, which stay for the process. */
    private var observersAdded = false

    /** The player listeners the last init added, which a repeated init replaces. */
    private var playerEventListener: PlayerEventListener? = null
    private var playerChangeListener: PlayerChangeListener? = null

    /**
     * Held in a field so clearDown can remove this same instance. Each location change starts the
     * feed again.
     */
    private val locationObserver = Observer<Any> {
        Logger.d(StationRepo, "location observer in station repo here")
        startFeedAsync()
    }

    /**
     * Assigning currentListType here goes through its setter, so ALL is written back under
     * latestListTypeKey.
     */
    private fun clearUserLists() {
        favouriteStationIds.value = ArrayList()
        recentStationIds.value = ArrayList()
        currentList.value = ArrayList()
        currentListType = ListType.ALL
        setCurrentStation(null)
    }

    /**
     * Removes only the two keys this object writes with setPreference.
     */
    private fun deletePreferences() {
        StartupManager.current?.let {
            PreferenceManager.getDefaultSharedPreferences(it.context!!).edit {
                remove("latestListTypeKey")
                remove("latestStationsKey")
            }
        }
    }

    /**
     * Returns the stored string, or the given default when the key is missing or there is no
     * StartupManager context.
     */
    private fun getFromPreferences(key: String, value: String? = null): String? {
        StartupManager.current?.context?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getString(key, value)?.let { selectedListType ->
                return selectedListType
            }
        }
        return value
    }

    /**
     * @return the last played station from the station list, or null (when no station is in the list)
     */
    private fun getLastPlayedStation(): String? {
        return if (recentStationIds.value.isNotEmpty()) {
            recentStationIds.value.last()
        } else null
    }

    /**
     * ALL returns the inAppStations list itself. The other types build new lists through
     * getStationsByIds, which drops ids the feed no longer has.
     */
    private fun getListByType(listType: ListType): ArrayList<StationItem> {
        when (listType) {
            ListType.ALL -> {
                return inAppStations.value
            }
            ListType.FAVOURITES -> {
                return getStationsByIds(favouriteStationIds.value)
            }
            ListType.NEARBY -> {
                return getStationsByIds(nearbyStationIds.value)
            }
        }
    }

    private fun getRecentStations(): ArrayList<String> {
        // Nothing stored locally: fall back to the stations listened to by the user.
        val latestStations = getFromPreferences("latestStationsKey", "")
        // The stored value is the JSON array written by setRecentStationList. A stored "[]" is not
        // empty text, so it is parsed rather than replaced by the user's ids. The fallback is also
        // saved back through setRecentStationList, which pushes user updates.
        return if (latestStations == "") {
            ArrayList<String>().apply {
                LoginRepo.user.listenedStationIds?.let {
                    this.addAll(it)
                }
            }.also { setRecentStationList(it) }
        } else {
            GsonBuilder()
                .registerTypeAdapterFactory(PostProcessingEnabler())
                .excludeFieldsWithModifiers(Modifier.TRANSIENT)
                .create()
                .fromJson(latestStations, object : TypeToken<List<String?>?>() {}.type)
        }
    }

    /**
     * Nearby and favourite changes refresh currentList only while their own type is current. Feed
     * updates always refresh it.
     */
    private fun initCurrentUpdateOnListUpdates() {
        nearbyStationIds.initWithCurrent { updateCurrentList(ListType.NEARBY) }
        favouriteStationIds.initWithCurrent { updateCurrentList(ListType.FAVOURITES) }
        stationDataItem.initWithCurrent { updateCurrentList() }
    }

    /**
     * Hands [onChange] the current value; only the first init leaves it observing, as the live
     * data outlive init.
     */
    private fun <T> NonNullMutableLiveData<T>.initWithCurrent(onChange: (T) -> Unit) {
        if (observersAdded) onChange(value) else initWithCurrentAndObserveForever(onChange)
    }

    /**
     * setDefaultStation may run once for each of the three lists. While the in-app list reports
     * empty, this method re-arms itself to wait again.
     */
    private fun initDefaultStation() {
        Logger.d(StationRepo, "initDefaultStation")
        favouriteStationIds.observeOnce { setDefaultStation() }
        inAppStations.observeOnce { if (inAppStations.value.isEmpty()) initDefaultStation() else setDefaultStation() }
        recentStationIds.observeOnce { setDefaultStation() }
    }

    /**
     * With no url, returns false and leaves any earlier feed in place. The cached request allows
     * results up to 20 minutes old.
     */
    private fun initFeed(): Boolean {
        val feedUrl = Api.stationFeedUrl
        Logger.d(StationRepo, "url: $feedUrl")
        if (feedUrl == null || feedUrl.isEmpty()) {
            return false
        }

        val headers = RequestHeaderBuilder(contentType = "application/json")
        val config = FeedRequestConfig(
            feedName = "StationFeed",
            url = feedUrl,
            headerBuilder = headers
        )
        val cachedFeedRequest = CachedFeedRequest(config)
        val feedConfig = FeedConfig(maxAgeMillis = TimeUnit.MINUTES.toMillis(20L),
            source = cachedFeedRequest)

        // The block re-inits Api from Core.config and writes the refreshed url into the request
        // config built above.
        feed = StationFeed(feedConfig) {
            Api.init(Core.config)
            // Re-read the url once the API config has been refreshed
            config.url = Api.stationFeedUrl.toString()

        }
        return true
    }

    /**
     * A configured value that is not an integer makes toInt throw a NumberFormatException.
     */
    private fun initNearbyDistanceFromConfig(configStore: ConfigStore?) {
        // Read the distance from config, falling back to the default when not set
        nearbyDistanceKm = configStore?.getValue("misc", "nearbyDistanceKm")?.toInt() ?:
        DEFAULT_NEARBY_DISTANCE_KM
    }

    private fun initPlayerObservers() {
        // A repeated init replaces the listeners the last one added, if Player.disconnect has not
        // dropped them already.
        playerEventListener?.let { Player.removeListener(it) }
        playerChangeListener?.let { Player.analyticsListeners.remove(it) }
        playerEventListener = object : PlayerEventListener {
            /** The station whose play is recorded; a stop ends the play. */
            private var recorded: StationItem? = null

            // Example: PLAYING for station A adds A once. A later PLAYING for A adds nothing. A
            // stop clears recorded, so playing A again adds A a second time. The STOPPED check
            // ignores the event type.
            override fun playerEventReceived(evt: AudioEvent) {
                // A play adds to recents once, at its first PLAYING event: a new station, or the same one after a stop.
                if (evt.event == AudioEvent.EventType.PLAYBACK && evt.playbackState == AudioEvent.PlaybackState.PLAYING && recorded != getCurrentStation()) {
                    recorded = getCurrentStation()
                    addToRecent(recorded)
                } else if (evt.playbackState == AudioEvent.PlaybackState.STOPPED) recorded = null
            }
        }.also { Player.addListener(it) }

        playerChangeListener = object : PlayerChangeListener {
            override fun onSourceChanged(source: MediaSource?) {
                // No-Op
            }

            // Keeps currentStation in step with the player. The change then reaches
            // currentStationLiveData, which re-inits the player if the station is in currentList.
            override fun onServiceChanged(service: MediaService?) {
                (service as? StationItem)?.let {
                    setCurrentStation(it)
                }
            }
        }.also { Player.addAnalyticsListener(it) }
    }

    /**
     * Rebuilds the playlist only when the player is on the current station and the new list still
     * holds it. Playback of a station outside the list is left alone.
     */
    private fun initPlayerOnCurrentListChange() {
        if (observersAdded) return
        currentList.observeForever { stationList ->
            if (Player.getCurrentService() == getCurrentStation()) {
                if (stationList.contains(getCurrentStation())) {
                    initializePlayer()
                }
            }
        }
    }

    /**
     * A null station is ignored, and so is a station missing from currentList.
     */
    private fun initPlayerOnCurrentStationChange() {
        if (observersAdded) return
        currentStationLiveData.observeForever { station ->
            station?.let {
                if (currentList.value.contains(it))
                    initializePlayer()
            }
        }
    }

    /**
     * A feed item with no stations gives an empty in-app list. this.inAppStations names the
     * property, which the local value shadows.
     */
    private fun initUpdatingInAppStationsOnFeedUpdate() {
        stationDataItem.initWithCurrent {
            val inAppStations = it.stations?.filter { stn -> stn.showInApp == true } ?: listOf()
            this.inAppStations.value = ArrayList(inAppStations)
        }
    }

    private fun initUpdatingNearbyStationsOnFeedOrLocationChange() {
        stationDataItem.initWithCurrent { stationDataItem ->
            updateNearbyStations(stationDataItem)
        }
    }

    /**
     * Tied to the process lifecycle, so the observer gets updates only while the app is started.
     * Adding the same observer again with the same owner has no effect in LiveData, so repeated
     * calls after feed results do not stack.
     */
    private fun initUpdatingStationsFeedOnLocationChange() {
        LocationRepo.locationInfoLiveData.observe(ProcessLifecycleOwner.get(), locationObserver)
    }

    /**
     * The playlist starts at the current station's index, or at 0 when it is absent. Example: list
     * [A, B, C] with current B starts at 1, and current D starts at A. An empty list skips the
     * player but still updates the notification.
     */
    private fun initializePlayer() {
        Logger.d(StationRepo, "initializing player")
        val list = currentList.value
        var idx = 0
        if (list.contains(currentStation)) {
            idx = list.indexOf(currentStation)
        }
        if (idx < list.size) {
            Player.setPlaylist(list, idx)

            list[idx].apply {
                setAllSourcesFailedSate(false)
                getSourceForService()?.let { ms ->
                    setAllSourcesFailedSate(false)
                    Player.updateListenersForServiceChange(this)
                    Player.updateListenersForSourceChange(ms)
                    // Uses the provider's default details for this station when a provider is
                    // configured, otherwise fresh details from Player.
                    val notificationDetailsUpdated =
                        Player.config.notificationDetailProvider?.getDefaultNotificationDetailFor(
                            this,
                            Player.createNotificationDetails()
                        ) ?: Player.createNotificationDetails()

                    Player.notificationDetails = notificationDetailsUpdated
                    notificationDetailsUpdated?.let {
                        Player.updateNotificationDetails(it)
                    }
                }
            }
            Player.refreshPlayback()
        }

        NotificationRepo.updateNotification()
    }

    /**
     * Example: recents [x, y] make y current. The stored list type is kept only if y is a
     * favourite. With no recents, or when the lookup fails on the first call, the first favourite
     * becomes current with FAVOURITES, else the first in-app station with ALL.
     */
    private fun setDefaultStation() {
        Logger.d(StationRepo, "setDefaultStation called")
        if (recentStationIds.value.isNotEmpty()) {
            setCurrentStation(getStationById(getLastPlayedStation()))
            val latestListType = getFromPreferences("latestListTypeKey", "ALL")
            currentListType = ListType.valueOf(latestListType ?: "ALL")
            if (currentStation?.theId?.let { isFavouriteStation(it) } != true) {
                // The stored list type is only kept when the last played station is a favourite
                currentListType = ListType.ALL
            }
        }
        if (currentStation == null) {
            if (favouriteStationIds.value.isNotEmpty()) {
                setCurrentStation(getStationById(favouriteStationIds.value[0]))
                currentListType = ListType.FAVOURITES
            } else if (inAppStations.value.isNotEmpty()) {
                setCurrentStation(inAppStations.value[0])
                currentListType = ListType.ALL
            }
        }
        currentList.value = getListByType(currentListType)
        initializePlayer()
    }

    /**
     * The LiveData value changes at once, which fires the favourites observer. The user record is
     * updated later, once LoginRepo has a user. Titles cover only ids found in the current feed,
     * so there can be fewer titles than ids.
     */
    private fun setFavouriteStationList(list: ArrayList<String>) {
        favouriteStationIds.value = list
        LoginRepo.doOnceUserInitialized {
            LoginRepo.user.apply {
                favouriteStations = getStationsByIds(list).map { item -> item.theTitle } as ArrayList<String?>
                favouriteStationIds = list as ArrayList<String?>
                favouriteStationsCount = list.size
                LoginRepo.applyUserUpdates { showFavouritesUpdateNetworkError() }
            }
        }
    }

    private fun setPreference(key: String, value: String) {
        StartupManager.current?.let {
            // apply() writes in the background. Without a StartupManager, nothing is stored.
            PreferenceManager.getDefaultSharedPreferences(it.context!!).edit().putString(key, value).apply()
        }
    }

    /**
     * Example: list [a, b, a] gives playedStations 2 and mostListenedToStation a. On a tie,
     * maxWithOrNull keeps the first maximal element, so [a, b] gives a.
     */
    private fun setRecentStationList(list: ArrayList<String>) {
        val jsonObject = Gson().toJson(list.toArray())
        recentStationIds.value = list
        setPreference("latestStationsKey", jsonObject)
        LoginRepo.doOnceUserInitialized {
            LoginRepo.user.apply {
                lastPlayedStation = StationRepo.getLastPlayedStation()
                setUserListenedStations()
                playedStations = list.distinct().size
                mostListenedToStation = list.distinct().maxWithOrNull { a, b ->
                    list.count { it == a }.compareTo(list.count { it == b })
                }
                LoginRepo.applyUserUpdates { showFavouritesUpdateNetworkError() }
            }
        }
    }

    /**
     * Walks newest first, drops repeats, and stops at LISTENED_STATIONS_MAX_SIZE distinct ids,
     * then reverses to oldest first. Example: recents [a, b, c, b] give reversed [b, c, b, a],
     * then ids [b, c, a], stored as [a, c, b].
     */
    private fun setUserListenedStations() {
        val titles: ArrayList<String> = arrayListOf()
        val ids: ArrayList<String> = arrayListOf()
        val recentList = recentStationIds.value.reversed()
        for (stationId in recentList) {
            val station = getStationById(stationId)
            if (station != null) {
                val title = station.theTitle
                if (title != null && !titles.contains(title)) {
                    titles.add(title)
                }
            }
            if (!ids.contains(stationId)) {
                ids.add(stationId)
            }
            if (ids.size == LISTENED_STATIONS_MAX_SIZE) {
                break
            }
        }
        LoginRepo.user.apply {
            listenedStations = ArrayList(titles.reversed())
            listenedStationIds = ArrayList(ids.reversed())
        }
    }

    /**
     * Used as the failure callback for both favourite and recent updates. On HomeActivity the
     * snackbar sits on the bottom navigation, elsewhere on the root view, and without an activity
     * nothing is shown.
     */
    private fun showFavouritesUpdateNetworkError() {
        val activity = AppLifecycleManager.activity
        var rootView = activity?.getRootView()
        if (activity is HomeActivity) {
            rootView = activity.binding.bottomNavigationView
        }
        if (activity != null) {
            activity.showSnackbar(
                rootView ?: activity.getRootView(), StringRepo.get(R.string.update_error_due_to_network), Snackbar.LENGTH_SHORT
            )
        }
    }

    /**
     * Starts the [StationFeed] and launches a coroutine that calls [onResult] or [onFailure]
     * for each result of the feed, shutting the feed down after a result.
     *
     * When the feed is already running, the result of its current subscription is passed on instead.
     * Returns true only when a new feed was set up.
     */
    fun startFeedAsync(onResult: () -> Unit = {}, onFailure: () -> Unit = {}): Boolean {
        Logger.d(StationRepo, "startFeedAsync")
        return if (feed?.isRunning == true) {
            // consume takes one result and then cancels this subscription. Writing the data into
            // stationDataItem is left to the running feed's own loop in startFeedAsyncInternal.
            feed?.openSubscription()?.let { subscription ->
                CoroutineScope(Dispatchers.Main).launch {
                    val result = subscription.consume { receive() }
                    if (result.success == true) {
                        onResult()
                    } else {
                        onFailure()
                    }
                }
            }
            false
        } else {
            startFeedAsyncInternal(onResult, onFailure)
        }
    }

    private fun startFeedAsyncInternal(onResult: () -> Unit, onFailure: () -> Unit): Boolean {
        // initFeed builds a new StationFeed on every call, so the one read below is fresh.
        if (!initFeed()) {
            return false
        }

        CoroutineScope(Dispatchers.Main).launch {
            val currFeed = feed ?: return@launch
            val channel = currFeed.startFeedAsync(this)?.openSubscription() ?: return@launch

            try {
                for (it in channel) {
                    if (it.success == true) {
                        Logger.d(this, "Station feed refreshed successfully")
                        it.data?.let {
                            // setValue on the main thread notifies the observeForever observers at
                            // once. By the time onResult runs, the in-app, nearby and current
                            // lists already reflect the new data.
                            stationDataItem.value = it
                        }
                        onResult()
                    } else {
                        val error = it.error
                        if (error != null) {
                            Logger.e(error, error, "Problem loading station feed")
                        } else {
                            Logger.w(this, "Problem loading station feed")
                        }
                        onFailure()
                    }
                    stopStationFeed()
                    initUpdatingStationsFeedOnLocationChange()
                }
            } finally {
                // Runs whether the loop ends or the coroutine is cancelled, so the subscription is
                // released either way.
                channel.cancel()
            }
        }

        return true
    }

    private fun stopStationFeed() {
        feed?.stopFeed()
    }

    /**
     * A type argument that differs from currentListType makes this a no-op. Example: a favourites
     * change while NEARBY is shown changes nothing. A null argument always recomputes.
     */
    private fun updateCurrentList(forListType: ListType? = null) {
        forListType?.let {
            if (it != currentListType) {
                return
            }
        }
        when (currentListType) {
            ListType.ALL -> {
                currentList.value = inAppStations.value
            }
            ListType.FAVOURITES -> {
                currentList.value = getStationsByIds(favouriteStationIds.value)
            }
            ListType.NEARBY -> {
                currentList.value = getStationsByIds(nearbyStationIds.value)
            }
        }
        Logger.d(this, "currentList updated with list type $forListType, to ${currentList.value}")
    }

    private fun updateCurrentListTypeToFavOrAll(isFavList: Boolean) {
        currentListType = if (isFavList) ListType.FAVOURITES else ListType.ALL
    }

    /**
     * Hinted stations come first, in the order local, Govt National, DAB, whatever their distance.
     * Other stations join only when not yet added and closer than nearbyDistanceKm. With the
     * default 200, a station at 150 joins and one at exactly 200 does not.
     */
    private fun updateNearbyStations(dataItem: StationDataItem) {
        val nearby = ArrayList<StationItem>()
        dataItem.stations.apply {
            nearby.addAll(this?.filter { it.orderHint == "local" } ?: listOf())
            nearby.addAll(this?.filter { it.orderHint == "Govt National" } ?: listOf())
            nearby.addAll(this?.filter { it.orderHint == "DAB" } ?: listOf())
            nearby.addAll(
                this?.filter {
                    !nearby.contains(it) && it.distance != null && it.distance!! < nearbyDistanceKm
                } ?: listOf()
            )
        }
        // The sort is stable, so stations at an equal distance keep the local, Govt National, DAB
        // grouping built above. A hinted station without a distance (no location) sorts first.
        nearby.sortWith(Comparator { station1, station2 ->
            compareValues(station1.distance, station2.distance)
        })
        nearbyStationIds.value = ArrayList(nearby.map { it.theId!! })
    }

    /**
     * Replaces the whole favourites list and, unlike the String overload, sends no analytics
     * event.
     */
    fun addToFavourites(list: ArrayList<String>) {
        setFavouriteStationList(list)
    }

    fun addToRecent(station: StationItem?) {
        // A null station or id changes nothing. The copy gives the LiveData a new list instead of
        // the one it already holds.
        val stationId = station?.theId ?: return
        val recentStations = recentStationIds.value
        val list: ArrayList<String> = arrayListOf()
        list.addAll(recentStations)
        list.add(stationId)

        setRecentStationList(list)
        Logger.d(StationRepo, "recent stations is now: ${recentStationIds.value}")
    }

    /**
     * Only the feed and the location observer are released. The observeForever observers stay,
     * which observersAdded accounts for.
     */
    fun clearDown() {
        stopStationFeed()
        LocationRepo.locationInfoLiveData.removeObserver(locationObserver)
    }

    /**
     * Reads the whole feed, not just in-app stations. Entries equal to one already taken are
     * skipped, and so are invalid ones. The result is sorted by title, with null titles first.
     */
    fun getAllStations(): ArrayList<StationItem> {
        Logger.v(StationRepo, "getAllStations()")
        val list: ArrayList<StationItem> = arrayListOf()
        stationDataItem.value.stations?.let { stations ->
            for (station in stations) {
                if (list.contains(station)) {
                    continue
                }

                Logger.v(StationRepo, "service: " + station + " [" + station.isValid() + "]")
                if (station.isValid()) {
                    list.add(station)
                }
            }
        }

        list.sortBy { it.theTitle }

        return list
    }

    /**
     * The property currentStation already has the JVM getter getCurrentStation, so this function
     * needs another JVM name.
     */
    @JvmName("currentStationOrNull")
    fun getCurrentStation(): StationItem? {
        return currentStation
    }

    fun getInAppStationAt(stationIndex: Int): StationItem? {
        getInAppStations().let {
            // Returns null for an empty list or an index at or past the end.
            if (it.isEmpty() || stationIndex >= it.size) {
                return null
            }
            return it[stationIndex]
        }
    }

    fun getInAppStations(): ArrayList<StationItem> {
        return inAppStations.value
    }


    /**
     * Matches by id or by title, and the first match in feed order wins. A null id finds only a
     * station whose id or title is null.
     */
    fun getStationById(id: String?): StationItem? {
        stationDataItem.value.stations?.let { stations ->
            for (station in stations) {
                if (station.theId == id || station.theTitle == id) {
                    return station
                }
            }
        }
        return null
    }

    /**
     * Keeps the order of the ids. Ids missing from the feed are dropped, and a null or empty list
     * gives an empty result.
     */
    fun getStationsByIds(stationsIds: ArrayList<String>?): ArrayList<StationItem> {
        val resultList = ArrayList<StationItem>()
        if (stationsIds != null && stationsIds.isNotEmpty()) {
            stationsIds.forEach { getStationById(it)?.let { station -> resultList.add(station) } }
        }
        return resultList
    }

    fun hasNextStationInCurrentList(currentService: StationItem): Boolean {
        val list = currentList.value
        val indexOfService = list.indexOf(currentService)
        // Example: in [A, B, C], A and B have a next station and C does not. A station not in the
        // list gives false.
        return indexOfService > -1 && indexOfService < list.size - 1
    }

    fun hasPreviousStationInCurrentList(currentService: StationItem): Boolean {
        val list = currentList.value
        val indexOfService = list.indexOf(currentService)
        // Example: in [A, B, C], B and C have a previous station. A station that is missing gives
        // -1 and so false.
        return indexOfService > 0
    }

    fun init(configStore: ConfigStore?) {
        Logger.d(this, "init()")
        clearDown()

        // Without a feed url, no observers are wired and observersAdded stays false.
        if (!initFeed()) {
            return
        }

        initPlayerOnCurrentListChange()
        initPlayerOnCurrentStationChange()
        initUpdatingInAppStationsOnFeedUpdate()
        initDefaultStation()
        // Read before the nearby observer is added, because initWithCurrent runs that observer at
        // once with the current data.
        initNearbyDistanceFromConfig(configStore)
        initUpdatingNearbyStationsOnFeedOrLocationChange()
        initCurrentUpdateOnListUpdates()
        initPlayerObservers()
        // Set last, so a later init re-runs the callbacks once instead of adding observers twice.
        observersAdded = true
    }

    fun initFavouriteStations() {
        Logger.d(this, "initFavouriteStations()")
        val favStationIds: ArrayList<String> =
            if (LoginRepo.user.favouriteStationIds?.isNotEmpty() == true) {
                LoginRepo.user.favouriteStationIds as ArrayList<String>
            } else if (StartupManager.current?.prefs?.contains("favourites") == true) {
                // Old favourites come from local storage, but only get this the first time.
                // Sync them with the API and delete them locally.
                StartupManager.current?.prefs?.getString("favourites", null)?.let { favourites ->
                    val ids = Gson().fromJson(favourites, Array<String>::class.java)
                        .toMutableList() as ArrayList<String>
                    addToFavourites(ids)
                    StartupManager.current?.prefs?.edit()?.remove("favourites")?.apply()
                    ids
                } ?: ArrayList()
            } else {
                ArrayList()
            }
        favouriteStationIds.value = favStationIds
    }

    fun initRecentStations() {
        Logger.d(this, "initLatestStations()")
        // Deferred because the fallback in getRecentStations reads LoginRepo.user.
        LoginRepo.doOnceUserInitialized {
            recentStationIds.value = getRecentStations()
        }
    }

    fun isCurrentListFavourites(): Boolean {
        return currentListType == ListType.FAVOURITES
    }

    /**
     * Buffering counts as playing, so a station that is still loading is not restarted.
     */
    internal fun isCurrentlyPlaying(item: StationItem?): Boolean {
        return Player.getCurrentService() == item && listOf(
            AudioEvent.PlaybackState.PLAYING,
            AudioEvent.PlaybackState.BUFFERING
        ).contains(Player.getPlaybackState())
    }

    fun isFavouriteStation(stationId: String): Boolean {
        return favouriteStationIds.value.contains(stationId)
    }

    fun onLogout() {
        stopPlaying()
        deletePreferences()
        clearUserLists()
    }

    /**
     * Returns false for a null or unplayable station, for one already playing, and for an empty
     * current list. Otherwise it returns true, whichever branch below handles the request.
     */
    fun play(item: StationItem?, listedAsFavourite: Boolean = false, updateCurrentList: Boolean = true): Boolean {
        Logger.d(StationRepo, "play station: $item, favourites: $listedAsFavourite willUpdateList: $updateCurrentList")

        if (item == null) {
            return false
        }

        if (!item.canPlay()) {
            return false
        }

        if (isCurrentlyPlaying(item)) {
            // For a station already playing, only the list type and the notification may change.
            if (listedAsFavourite != isCurrentListFavourites()) {
                if (updateCurrentList) {
                    updateCurrentListTypeToFavOrAll(listedAsFavourite)
                    updateCurrentList()
                }
                NotificationRepo.updateNotification()
            }
            return false // already playing
        }

        // listedAsFavourite picks FAVOURITES, otherwise ALL. Example: playing from NEARBY with the
        // defaults switches the list to ALL.
        if (updateCurrentList) {
            updateCurrentListTypeToFavOrAll(listedAsFavourite)
            updateCurrentList()
        }
        val playList = currentList.value

        if (playList.isEmpty()) {
            return false  // current list is empty
        }

        NotificationRepo.stopUpdatingNotifications()

        // A set listener takes over the whole play request, and Player is not touched here.
        if (playRequestListener != null) {
            playRequestListener?.onPlayRequested(item)
        } else {
            val castPlayer = StartupManager.current?.takeIf { it.ready }?.settingsRepo
            if (castPlayer != null && castPlayer.isConnected()) {
                // When settingsRepo reports a connection, the last IP source plays directly and
                // the queue is bypassed.
                item.getSources()[SourceType.IP]?.let { sources ->
                    sources[sources.size - 1]?.let {
                        stopPlaying()
                        Player.setSource(item, it)
                        Logger.d(StationRepo, "playing on chromecast: $it")
                    }
                }
            } else {
                val playIdx = playList.indexOf(item)
                if (playIdx >= 0) {
                    // The queue is the whole current list, starting at the chosen station.
                    Player.setQueue(playIdx, playList)
                } else {
                    Logger.w(this, "play() station $item not found in current list: $playList")
                }
            }
        }

        return true
    }

    /**
     * Nothing happens, not even analytics, when the id is not a favourite.
     */
    fun removeFromFavourites(stationId: String) {
        if (stationId.isEmpty()) {
            return
        }

        val list = ArrayList(favouriteStationIds.value)
        if (list.removeIf { it == stationId }) {
            // Leaves the favourites view when its last entry goes. The favourites observer fired
            // by setFavouriteStationList then skips, because the type is already ALL.
            if (currentListType == ListType.FAVOURITES && list.isEmpty()) {
                currentListType = ListType.ALL
                Logger.d(this, "current list type changed from FAV to ALL")
                updateCurrentList(currentListType)
            }
            setFavouriteStationList(list)

            // Report the change to analytics
            AnalyticsRepo.sendAnalyticEvent(
                Analytics.createEvent(
                    AnalyticsRepo.RadioAppEventType.FAVOURITE,
                    AppLifecycleManager.currentFragment?.javaClass
                ).apply {
                    placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] =
                        getStationById(stationId)?.theTitle ?: ""
                    placeholders[AnalyticsRepo.RadioAppPlaceHolderType.FAVOURITE] = "remove"
                })
        }
    }

    @JvmName("updateCurrentStation") // the property's own setter has the JVM name setCurrentStation
    fun setCurrentStation(station: StationItem?) {
        // Null and repeated stations are ignored. currentStationLiveData therefore fires only on a
        // real change, and only then is the player re-initialised.
        if (station != null && currentStation != station) {
            currentStation = station
            currentStationLiveData.value = station
            Logger.d(StationRepo, "current station changed to $station")
        }
    }

    /**
     * When set, play() passes requests to this listener after updating the list and stopping
     * notification updates.
     */
    var playRequestListener: PlayRequestListener? = null

    /**
     *  Stops the player and stops the notification from being updated
     */
    fun stopPlaying() {
        Player.stop()
        NotificationRepo.stopUpdatingNotifications()
    }

    fun addToFavourites(stationId: String) {
        if (stationId.isEmpty()) {
            return
        }

        val list = ArrayList(favouriteStationIds.value)

        // Any existing entry is removed first so the id always ends up last in the list
        list.removeIf { it == stationId }
        list.add(stationId)
        setFavouriteStationList(list)

        // Report the change to analytics
        AnalyticsRepo.sendAnalyticEvent(
            Analytics.createEvent(
                AnalyticsRepo.RadioAppEventType.FAVOURITE,
                AppLifecycleManager.currentFragment?.javaClass
            ).apply {
                placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] =
                    getStationById(stationId)?.theTitle ?: ""
                placeholders[AnalyticsRepo.RadioAppPlaceHolderType.FAVOURITE] = "add"
            })
    }

    /**
     * Names are saved as text and parsed with valueOf. A renamed constant makes valueOf throw on
     * values already stored.
     */
    enum class ListType {
        ALL,
        FAVOURITES,
        NEARBY
    }

    interface PlayRequestListener {
        fun onPlayRequested(station: StationItem)
    }

    /**
     * The given type, NEARBY included, is applied here. Passing false for updateCurrentList stops
     * the inner play from resetting it to ALL or FAVOURITES.
     */
    fun play(stationId: String, listType: ListType) {
        Logger.d(this, "play: stationId $stationId, listType: $listType")
        currentListType = listType
        updateCurrentList()
        play(getStationById(stationId), currentListType == ListType.FAVOURITES, false)
    }

    /**
     * Used when the config has no misc nearbyDistanceKm value.
     */
    private const val DEFAULT_NEARBY_DISTANCE_KM = 200

    /**
     * Caps the distinct ids and titles written to the user's listened-station lists.
     */
    private const val LISTENED_STATIONS_MAX_SIZE = 10
}
