/*
 * Holds one shared on-air feed and publishes each successful parse through LiveData to registered
 * observers. init builds a fresh feed over the configured URL, stopping any earlier one, and
 * collects its results on the main thread. Observers added later restart a stopped feed, and
 * removing the last active observer stops it. When init runs with its default argument, each
 * result schedules a rebuild at the next ten-minute wall-clock boundary.
 */
package au.com.quavovan.model.onair

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import au.com.quavovan.model.api.Api
import app.feed.StartupConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.feed.network.CachedFeedRequest
import app.feed.network.FeedConfig as FeedRequestConfig
import app.feed.network.RequestHeaderBuilder

object OnAirRepo {

    private const val UPDATE_TIME_INTERVAL_MS = 1000L * 60 * 10 //  10 minutes

    private val onAirResponse = MutableLiveData<OnAirResponse>()

    private var feed: OnAirFeed? = null

    /**
     * Read once when the object is first used; a null or empty value makes init return without
     * building a feed.
     */
    private val url: String? = Api.onAirFeedUrl


    init {
        Logger.debug(this, "url: $url")
    }


    private fun stopFeedIfNoObservers() {
        feed?.let {
            // Only active observers count, so observers whose lifecycle is not started do not keep
            // the feed running.
            if (!onAirResponse.hasActiveObservers()) {
                it.stopFeed()
            }
        }
    }


    fun clearDown() {
        feed?.stopFeed()
    }

    fun getOnAirShows() = onAirResponse.value


    fun init(delayMs: Long = -1) {
        clearDown()

        if (url.isNullOrEmpty()) return

        val contentType = "application/json"

        val feedConfig =
            FeedRequestConfig(
                feedName = "OnAirFeed",
                url = url ?: "",
                headerBuilder = RequestHeaderBuilder(
                    userAgent = null,
                    username = null,
                    contentType = contentType
                )
            )

        feed = OnAirFeed(
            StartupConfig(
                source = CachedFeedRequest(feedConfig),
                cacheMode = null,
                maxAgeMillis = delayMs,
            )
        )

        val launchedFeed = feed
        // The main dispatcher lets results be written to the LiveData value directly.
        CoroutineScope(Dispatchers.Main).launch {
            // Skips the start if another init replaced the feed before this coroutine ran.
            launchedFeed?.takeIf { it === feed }?.let { feed ->
                val result = feed.startFeedAsync(this)
                result.consumeEach { r ->

                    if (r.success == true) {
                        Logger.debug(this, "on air feed refreshed successfully")
                        r.data?.let { onAirResponse.value = it }

                    } else {
                        val error = r.error
                        if (error != null) {
                            Logger.error(error, error, "Problem loading on air feed")

                        } else {
                            Logger.warn(this, "Problem loading on air feed")
                        }
                    }

                    //  reload the feed at the next 10 minute boundary
                    if (delayMs == -1L) {
                        val currentTime = System.currentTimeMillis()
                        // Example: if the clock is 150000 ms past a boundary, the wait is 600000 -
                        // 150000 = 450000 ms.
                        val delayUntilNextCheck = UPDATE_TIME_INTERVAL_MS - currentTime.mod(UPDATE_TIME_INTERVAL_MS)
                        delay(delayUntilNextCheck)

                        // The rebuilt feed gets a non-default delay, so its own results do not
                        // schedule another rebuild.
                        init(UPDATE_TIME_INTERVAL_MS)
                    }
                }
            }
        }
    }


    fun startObservingResponse(observer: Observer<OnAirResponse>, lifecycleOwner: LifecycleOwner? = null) {
        if (lifecycleOwner != null) {
            onAirResponse.observe(lifecycleOwner, observer)
        } else {
            onAirResponse.observeForever(observer)
        }

        // An existing but stopped feed is restarted with the default argument; if init was never
        // called, nothing starts.
        feed?.let {
            it.isRunning.let { isRunning ->
                if (!isRunning) init()
            }

        } ?: run {
           Logger.warn(this, "feed not initialized before startObservingResponse")
        }
    }


    fun stopObservingResponse(observer: Observer<OnAirResponse>) {
        onAirResponse.removeObserver(observer)

        stopFeedIfNoObservers()
    }


    fun stopObservingResponse(lifecycleOwner: LifecycleOwner) {
        onAirResponse.removeObservers(lifecycleOwner)

        stopFeedIfNoObservers()
    }
}
