/*
 * Parses a feed's raw byte stream as JSON into an AnalyticsMap and hands it back in the feed's
 * result object.
 */
package analytics.feed

import app.feed.FeedConfig
import app.feed.ParsedResult
import app.feed.StreamResult2
import com.google.gson.Gson
import com.renvolia.framework.analytics.model.AnalyticsMap
import com.renvolia.framework.feed.Feed
import java.io.BufferedReader
import java.io.InputStreamReader

class AnalyticsFeedParser(feedConfig: FeedConfig) : Feed<AnalyticsMap>(feedConfig) {

    override fun onParseData(providerResult: StreamResult2, handlerResult: ParsedResult<AnalyticsMap>): ParsedResult<AnalyticsMap> {
        // InputStreamReader uses the platform default charset. A malformed payload makes Gson
        // throw, and the exception leaves this method.
        BufferedReader(InputStreamReader(providerResult.stream)).also { reader ->

            handlerResult.data = Gson().fromJson(reader, AnalyticsMap::class.java)
        }

        return handlerResult
    }
}
