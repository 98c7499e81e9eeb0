/*
 * Turns each stream the feed framework delivers into an OnAirResponse with Gson and returns it in
 * the handler result. The parsed response is kept between calls, so a stream that yields nothing
 * reuses the previous data.
 */
package au.com.quavovan.model.onair

import au.com.quavovan.model.PostProcessingEnabler
import com.google.gson.GsonBuilder
import com.renvolia.framework.feed.Feed
import app.feed.FeedConfig
import app.feed.ParsedResult
import app.feed.StreamResult2 as StreamResult
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Modifier

class OnAirFeed(feedConfig: FeedConfig) : Feed<OnAirResponse>(feedConfig) {

    private var onAirResponse: OnAirResponse? = null

    override fun onParseData(
        providerResult: StreamResult,
        handlerResult: ParsedResult<OnAirResponse>
    ): ParsedResult<OnAirResponse> {
        val bufferedReader = BufferedReader(InputStreamReader(providerResult.stream))

        val gsonBuilder = GsonBuilder()
            .registerTypeAdapterFactory(PostProcessingEnabler())

        // This replaces Gson's default exclusion set, so only transient fields are skipped.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT)

        val gson = gsonBuilder.create()
        // Gson returns null for an empty stream, and the check below then leaves the previous
        // response in place.
        val tempOnAirResponse = gson.fromJson(bufferedReader, OnAirResponse::class.java)
        // keep the last successfully parsed response
        if (tempOnAirResponse != null) {
            onAirResponse = tempOnAirResponse
        }
        handlerResult.data = onAirResponse

        return handlerResult
    }
}
