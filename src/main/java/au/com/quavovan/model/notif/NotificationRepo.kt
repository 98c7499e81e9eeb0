/*
 * Keeps the player's media notification in step with what a radio station is playing. The provider
 * object is the entry point: given a StationItem, it detaches the old station's observers, makes
 * the item the current station and starts observing recent tracks and on-air shows. Those
 * observers store currentSong and currentShow and rebuild the notification, preferring song
 * details, then show details, then station details. Once init has registered it with Player, a
 * playback stop clears both.
 */
package au.com.quavovan.model.notif

import androidx.lifecycle.Observer
import app.kotlin.logDebug
import au.com.quavovan.R
import au.com.quavovan.model.onair.OnAirRepo
import au.com.quavovan.model.onair.OnAirResponse
import au.com.quavovan.model.onair.OnAirStation
import au.com.quavovan.model.recent.RecentTracks
import au.com.quavovan.model.recent.RecentTracksRepo
import au.com.quavovan.model.recent.getCurrentPlaying
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import player.Player
import playback.AudioEvent
import playback.AudioEvent.EventType
import playback.AudioEvent.PlaybackState
import playback.MediaService
import playback.NotificationDetail
import playback.NotificationProvider
import playback.PlayerEventListener

object NotificationRepo : PlayerEventListener {

    private var currentShow: OnAirStation.OnAirShow? = null
    private var currentSong: RecentTracks.Track? = null

    /**
     * Lazy single instances, so the same observer object reaches both the observe and the stop
     * calls.
     */
    private val onAirShowsObserver: Observer<OnAirResponse> by lazy {
        // Picks the entry for the current station by id; a null response or no matching id sets
        // currentShow to null.
        Observer<OnAirResponse> { value->
            val onAirStation = value?.onAirList?.find { it.id == StationRepo.currentStation?.theId }
            currentShow = onAirStation?.onAir?.find { it.status ==  OnAirStation.Status.CURRENT }
            updateNotification()
        }
    }
    private val recentTracksObserver: Observer<List<RecentTracks.Track>?> by lazy {
        Observer<List<RecentTracks.Track>?> { value ->
            value?.let {
                // Reached only for a non-null list, so a null update keeps the previous song,
                // unlike the on-air observer, which clears its show.
                currentSong = value.getCurrentPlaying()
                updateNotification()
            }
        }
    }

    /**
     * Builds a detail for station services only and returns null for any other service; when a
     * detail is passed in, it fills that same object and returns it, otherwise it creates a new
     * one.
     */
    private fun getPlayerNotificationDetail(service: MediaService, notificationDetail: NotificationDetail?): NotificationDetail? {
        return when (service) {
            is StationItem -> {
                // Example: with no song and a show without an imageUrl, this falls through to the
                // station logo, and largeImage below is then null because the image already is the
                // logo.
                val imageUrl: String? = currentSong?.imageUrl ?: currentShow?.imageUrl ?: StationRepo.currentStation?.watchLogoUrl
                // The station logo is only passed separately when the main image is not already the logo
                val largeImage = if (imageUrl != StationRepo.currentStation?.watchLogoUrl) StationRepo.currentStation?.watchLogoUrl else null
                val messageTitle = currentSong?.title ?: currentShow?.description ?: StationRepo.currentStation?.theTitle ?: ""
                // For a song by artist A on station S this gives "A - S"; without a song it uses
                // the show title with the station name, and otherwise the station description.
                val messageText = currentSong?.artist?.withStationNameAppended()
                    ?: currentShow?.title?.withStationNameAppended()
                    ?: StationRepo.currentStation?.theDescription ?: ""

                if (notificationDetail == null) {
                    val showNext = StationRepo.hasNextStationInCurrentList(service)
                    val showPrevious = StationRepo.hasPreviousStationInCurrentList(service)
                    // Empty when neither song nor show is known, which is the case where
                    // messageTitle already falls back to the station title.
                    val subText = if (currentSong == null && currentShow == null) "" else (StationRepo.currentStation?.theTitle
                        ?: "")
                    NotificationDetail(
                        largeImageUrl = imageUrl,
                        title = largeImage,
                        color = R.drawable.radioapp_defaultnowplaying_small,
                        subText = subText,
                        messageTitle = messageTitle,
                        messageText = messageText,
                        canPause = true,
                        showStop = showNext,
                        showNext = showPrevious
                    )
                } else {
                    notificationDetail.canPause = true
                    notificationDetail.showStop = StationRepo.hasNextStationInCurrentList(service)
                    notificationDetail.showNext = StationRepo.hasPreviousStationInCurrentList(service)
                    notificationDetail.largeImageUrl = imageUrl
                    notificationDetail.title = largeImage
                    notificationDetail.color = R.drawable.radioapp_defaultnowplaying_small
                    notificationDetail.messageTitle = messageTitle
                    notificationDetail.messageText = messageText
                    notificationDetail.subText = if (currentSong == null && currentShow == null) "" else (StationRepo.currentStation?.theTitle
                        ?: "")
                    notificationDetail
                }
            }
            else -> null
        }

    }

    /**
     * Called by the player with the service being played; services other than StationItem pass
     * through with the given detail unchanged.
     */
    val playerNotificationDetailProvider = object : NotificationProvider {
        override fun getDefaultNotificationDetailFor(
            service: MediaService,
            notificationDetail: NotificationDetail?
        ): NotificationDetail? {
            var notificationDetailToUse: NotificationDetail? = notificationDetail
            if (service is StationItem) {
                // Must run before currentStation changes, because it finds the recent-tracks repo
                // from the old station's playoutFeedUrl.
                stopUpdatingNotifications()
                StationRepo.currentStation = service
                NotificationRepo.updateNotification(true)
                // Builds the detail again to return, filling the player's detail if one was
                // passed.
                notificationDetailToUse = getPlayerNotificationDetail(service, notificationDetailToUse)
            }
            return notificationDetailToUse
        }
    }

    /**
     * With no current station, the template prints "null" after the dash.
     */
    private fun String.withStationNameAppended(): String {
        return "$this - ${StationRepo.currentStation?.theTitle}"
    }

    fun clearDown() {
        Player.instance.removeListener(this)
    }

    fun init() {
        Player.instance.addListener(this)
    }


    /**
     * Only a PLAYBACK event in state STOPPED acts: both fields are cleared, so the rebuilt
     * notification shows station details alone.
     */
    override fun playerEventReceived(evt: AudioEvent) {
        when (evt.event) {
            EventType.PLAYBACK -> {
                when (evt.playbackState) {
                    PlaybackState.STOPPED -> {
                        currentSong = null
                        currentShow = null
                        updateNotification() }
                    else -> { }
                }
            }
            else -> {}
        }
    }


    /**
     * Detaches both observers; the recent-tracks step is skipped when the current station has no
     * feed URL.
     */
    fun stopUpdatingNotifications() {
        StationRepo.currentStation?.playoutFeedUrl?.let {
            RecentTracksRepo.getRecentTracksRepoFor(it).stopObservingRecentTracks(recentTracksObserver)
        }
        OnAirRepo.stopObservingResponse(onAirShowsObserver)
    }


    /**
     * With showMetadata false it only re-pushes the notification; true also attaches the observers
     * and starts a new feed. The observers call this with the default false, so they never
     * re-register themselves.
     */
    fun updateNotification(showMetadata: Boolean = false) {
        logDebug("updating notification")
        StationRepo.currentStation?.let { currentStation ->
            val notificationDetail = getPlayerNotificationDetail(currentStation, null)
            notificationDetail?.let {
                Player.instance.updateNotificationDetails(notificationDetail)
            }
            if (showMetadata) {
                currentStation.playoutFeedUrl?.let {
                    val recentTracksRepo = RecentTracksRepo.getRecentTracksRepoFor(it)
                    recentTracksRepo.observeRecentTracks(recentTracksObserver)
                    recentTracksRepo.startNewFeed()
                }
                OnAirRepo.startObservingResponse(onAirShowsObserver)
            }
        }
    }
}
