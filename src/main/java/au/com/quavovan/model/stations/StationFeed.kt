/*
 * Parses a station JSON stream into a StationDataItem and hands it to the feed's handler result.
 * Once the user is initialised, it also copies the Location and Market response headers onto the
 * user and applies the update. If a parse yields null, the handler receives the last good result
 * instead, so the stations don't get cleared.
 */
package au.com.quavovan.model.stations

import au.com.quavovan.model.PostProcessingEnabler
import au.com.quavovan.model.login.LoginRepo
import com.google.gson.GsonBuilder
import com.renvolia.framework.feed.Feed
import app.feed.FeedConfig
import app.feed.ParsedResult
import app.feed.StreamResult2 as StreamResult
import java.io.BufferedReader
import java.io.InputStreamReader

class StationFeed(feedConfig: FeedConfig, onRequest: () -> Unit) : Feed<StationDataItem>(feedConfig, onRequest) {

    companion object {
        private const val RESPONSE_HEADER_LOCATION = "Location"
        private const val RESPONSE_HEADER_MARKET = "Market"
    }

    /**
     * Last non-null parse, kept across calls. For example, an empty body makes fromJson return
     * null and this value is reused.
     */
    private var stations: StationDataItem? = null

    override fun onParseData(
        providerResult: StreamResult,
        handlerResult: ParsedResult<StationDataItem>
    ): ParsedResult<StationDataItem> {

        // When the feed is not running, the stream is never read and the handler result goes back
        // unchanged.
        if (!isRunning) return handlerResult
        val b = BufferedReader(InputStreamReader(providerResult.stream))
        val g = GsonBuilder()
        g.registerTypeAdapterFactory(PostProcessingEnabler())
        val r = g.create().fromJson(b, StationDataItem::class.java) as StationDataItem?
        if (r != null) {
            stations = r
        }

        handlerResult.data = stations

        LoginRepo.doOnceUserInitialized {
            providerResult.responseHeaders?.get(RESPONSE_HEADER_LOCATION)?.let {
                LoginRepo.user.apiLocation = it
            }
            providerResult.responseHeaders?.get(RESPONSE_HEADER_MARKET)?.let {
                LoginRepo.user.market = it
            }
            LoginRepo.applyUserUpdates() {}
        }

        return handlerResult

    }

}
