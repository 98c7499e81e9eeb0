/*
 * Holds the recent and now-playing track list for one playout feed URL and publishes it through
 * LiveData. Repos are shared per URL through the companion set: getRecentTracksRepoFor reuses or
 * creates one, and observeRecentTracks adds it back. Each repo listens to the player, and a
 * metadata title change on its playing station restarts the feed, whose results update the
 * LiveData on the main thread. When no active observers remain, the repo leaves the set and stops
 * its feed.
 */
package au.com.quavovan.model.recent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import au.com.quavovan.model.analytics.AnalyticsRepo
import au.com.quavovan.model.recent.RecentTracks.Track
import au.com.quavovan.model.stations.StationItem
import au.com.quavovan.model.stations.StationRepo
import app.kotlin.AppLog
import analytics.Analytics
import app.feed.FeedConfig
import app.feed.LoadingStrategy
import app.feed.network.CachedFeedRequest
import app.feed.network.FeedConfig as RequestConfig
import com.renvolia.framework.lifecycle.AppLifecycleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import player.Player
import playback.AudioEvent
import playback.AudioEvent.EventType
import playback.AudioEvent.PlaybackState
import playback.PlayerEventListener
import java.util.concurrent.ConcurrentSkipListSet

class RecentTracksRepo private constructor(
	private val repoUrl: String?
): Comparable<RecentTracksRepo>, PlayerEventListener {
	
	companion object {
		
		/**
		 * Membership and order use compareTo, so repos are ordered by their feed's hash code, and
		 * two repos whose feeds hash equal count as one entry.
		 */
		val recentRepos = ConcurrentSkipListSet<RecentTracksRepo>()
		
		/**
		 * Stops every registered repo's feed and player listener but leaves each one in the set.
		 */
		fun clearDown() {
			val i = recentRepos.iterator()
			while (i.hasNext()) {
				i.next().clearDown()
			}
		}
		
		/**
		 * Returns the registered repo for this URL, or a new one. A new repo joins the set at
		 * once, so later lookups reuse it.
		 */
		fun getRecentTracksRepoFor(repoUrl: String): RecentTracksRepo =
			runBlocking {
				// Matches by URL string equality and uses the first match only.
				async {
					recentRepos.firstOrNull { repo ->
						repo.repoUrl == repoUrl
					} ?: RecentTracksRepo(
						repoUrl = repoUrl
					).also { recentRepos.add(it) }
				}.await()
            }
		
	}
	
	/**
	 * Null until the first successful refresh or until startFeed finds no endpoint.
	 */
	private val recentTracks: MutableLiveData<List<Track>?> = MutableLiveData()
	private val feed = initFeed()
	private var titleFromStreamMetadata: String? = null
	
	/**
	 * From construction until clearDown, each repo receives player events.
	 */
	init {
		Player.addListener(this)
	}
	
	private fun initFeed(): RecentTracksFeed {
		return RecentTracksFeed(FeedConfig(
			source = CachedFeedRequest(
				config = RequestConfig(
					feedName = "PlayoutFeed",
					url = repoUrl ?: ""
				)
			),
			maxAgeMillis = 15000L,          // 15 seconds
			loadingStrategy = LoadingStrategy.NETWORK_ONLY
		))
    }
	
	private fun startFeed() {
		val endpoint = (feed.feedConfig.source as CachedFeedRequest).config.url
		// With no URL, observers receive an empty list and no request is made.
		if (endpoint.isEmpty()) {
			AppLog.debug(this, "Playout feed empty")
			recentTracks.value = arrayListOf()
		} else {
			AppLog.debug(this, "starting feed $repoUrl")
			// Runs on Main because LiveData.value may only be set from the main thread, and each
			// result is handled in emission order.
			CoroutineScope(Dispatchers.Main).launch {
                feed.startFeedAsync(this).openSubscription().consumeEach {
					if (it.success == true) {
						AppLog.debug(this, "Playout feed refreshed successfully")
						recentTracks.value = it.data?.recentAndNowPlayingTrackList
					} else {
						val error = it.error
						if (error != null) {
							AppLog.error(error, error, "Problem loading playout feed")
						} else {
							AppLog.warn(this, "Problem loading playout feed")
						}
					}
					// Nobody is listening any more, so stop refreshing this feed
					if (!recentTracks.hasActiveObservers()) {
						// This check runs after every result, failures included, so a repo that
						// nobody observes drops out after its next refresh.
						recentRepos.remove(this@RecentTracksRepo)
						stopFeed()
					}
				}
			}
		}
	}
	
	fun clearDown() {
		stopFeed()
		Player.removeListener(this)
	}
	
	val nowPlaying: List<Track>?
		get() = recentTracks.value
	
	/**
	 * Tapping the station that is already playing or buffering stops it. Any other station plays,
	 * with a stream-switch event sent first if something else was active.
	 */
	fun handleClickFor(stationItem: StationItem) {
		if (Player.currentService == stationItem &&
			listOf(
				PlaybackState.BUFFERING,
				PlaybackState.PLAYING
			).contains(Player.playbackState)) {
			StationRepo.stopPlaying()
		} else {
			if (Player.playbackState == PlaybackState.PLAYING || Player.playbackState == PlaybackState.BUFFERING) {
				AnalyticsRepo.sendAnalyticEvent(
					Analytics.createEvent(
						eventType = AnalyticsRepo.RadioAppEventType.STREAM_SWITCH,
						obj = AppLifecycleManager.instance.currentFragment?.javaClass
					).apply {
						placeholders[AnalyticsRepo.RadioAppPlaceHolderType.STATION_NAME] = stationItem.theTitle.toString()
					}
				)
			}
			StationRepo.play(
				item = stationItem,
				listedAsFavourite = StationRepo.isCurrentListFavourites()
			)
		}
	}
	
	/**
	 * Without a lifecycle owner, the observer stays registered until stopObservingRecentTracks
	 * removes it. Re-adding restores a repo that an earlier stop or refresh removed from the set.
	 */
	fun observeRecentTracks(observer: Observer<List<Track>?>, lifecycleOwner: LifecycleOwner? = null) {
		lifecycleOwner?.run {
			recentTracks.observe(
				this,
				observer
			)
		} ?: run {
			recentTracks.observeForever(observer)
		}
		recentRepos.add(this)
    }
	
	override fun playerEventReceived(evt: AudioEvent) {
		if (evt.event == EventType.METADATA) {
			// Each distinct title, including a change to or from null, restarts the feed. Titles
			// are ignored unless this URL is the current station's and it is playing.
			if (StationRepo.currentStation?.playoutFeedUrl == repoUrl && StationRepo.isCurrentlyPlaying(StationRepo.currentStation)) {
				val streamTitle: String? = evt.data?.getString("metadata_title")
				if (streamTitle != titleFromStreamMetadata) {
					titleFromStreamMetadata = streamTitle
					AppLog.debug(this, "metadata change detected")
					startNewFeed()
				}
			}
		}
	}
	
	/**
	 * Stopping first halts the previous refresh before a new subscription begins.
	 */
	fun startNewFeed() {
		stopFeed()
		startFeed()
	}
	
	fun stopFeed() {
		AppLog.debug(this, "stopping feed $repoUrl")
		feed.stopFeed()
	}
	
	fun stopObservingRecentTracks(observer: Observer<List<Track>?>) {
		recentTracks.removeObserver(observer)
		// The last observer leaving also detaches the player listener, so later metadata changes
		// no longer restart this feed.
		if (!recentTracks.hasActiveObservers()) {
			recentRepos.remove(this)
			clearDown()
		}
	}
	
	override fun compareTo(other: RecentTracksRepo): Int = feed.hashCode().compareTo(other.feed.hashCode())
	
}
