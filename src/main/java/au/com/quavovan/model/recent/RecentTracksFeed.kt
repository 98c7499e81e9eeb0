/*
 * Parses each fetched stream into RecentTracks with Gson, then sets the feed config's maxAgeMillis
 * from the current track's end time, capped at one minute. onParseData records the fetch time
 * first because the delay is measured from it.
 */
package au.com.quavovan.model.recent

import app.kotlin.Logger2
import com.google.gson.Gson
import com.renvolia.framework.feed.Feed
import app.feed.FeedConfig
import app.feed.ParsedResult
import app.feed.StreamResult2
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.math.min

class RecentTracksFeed constructor(feedConfig: FeedConfig) : Feed<RecentTracks>(feedConfig = feedConfig) {

    private var lastFetchTimeMillis: Long = 0

    companion object {
        private const val MAX_INTERVAL_BETWEEN_FETCH_MILLIS: Long = 60000
    }

    /**
     * A track ending 20000 ms after the fetch gives 20000 and one ending five minutes later gives
     * 60000; with no current track the cap applies, and there is no lower bound, so a track that
     * has already ended gives zero or less.
     */
    private fun getDelayBeforeNextFetch(recentTracks: RecentTracks?): Long {
        var result: Long = MAX_INTERVAL_BETWEEN_FETCH_MILLIS
        if (recentTracks != null) {
            val track = recentTracks.recentAndNowPlayingTrackList?.getCurrentPlaying()
            if (track != null) {
                result = min((track.endTimeMs - lastFetchTimeMillis), MAX_INTERVAL_BETWEEN_FETCH_MILLIS)
            }
        }
        return result
    }

    override fun onParseData(providerResult: StreamResult2, handlerResult: ParsedResult<RecentTracks>): ParsedResult<RecentTracks> {
        lastFetchTimeMillis = System.currentTimeMillis()
        val bufferedReader = BufferedReader(InputStreamReader(providerResult.stream))
        // Gson returns null for an empty stream, which the delay calculation treats as having no
        // tracks.
        val recentTracks = Gson().fromJson(bufferedReader, RecentTracks::class.java)
        handlerResult.data = recentTracks

        val delayBeforeNextFetch = getDelayBeforeNextFetch(recentTracks)

        Logger2.log(this, "setting delay before next fetch: $delayBeforeNextFetch")
        feedConfig.maxAgeMillis = delayBeforeNextFetch

        return handlerResult
    }

}
