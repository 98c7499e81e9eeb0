/*
 * Loads a feed from a FeedSource, retrying failed network attempts, and parses the stream that
 * comes back into a ParsedResult. startProviderNetworkAttempt and handleFeedLoadError call each
 * other, with an error count that grows by one on every retry until a limit or a 4xx status stops
 * them. startProviderNetworkFallbackToDisk starts that loop at zero and opens the provider's
 * stream when the final result is not marked cached. parseFeed then runs the parser on the stream
 * and records success or the error.
 */
package app.feed2

import app.feed.FeedConfig
import app.feed.FeedParser
import app.feed.FeedSource
import app.feed.ParsedResult
import app.feed.StreamResult2
import app.kotlin.Logger2
import com.google.android.gms.internal.measurement.z_2
import kj.c0_2
import kj.d0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mj.f_2

class FeedHelper<DataType>() {
    var job: c0_2<Unit>? = null

    companion object {

        @JvmStatic
        fun <DataType> parseFeed(
            name: String,
            providerResult: StreamResult2,
            handler: FeedParser<DataType>,
            handlerResult: ParsedResult<DataType>,
        ) {
            val stream = providerResult.stream
            // With no stream the handler is never called and the result is simply marked failed.
            if (stream != null) {
                try {
                    handler.onParseData(providerResult, handlerResult)
                    handlerResult.success = true
                } catch (e: Exception) {
                    Logger2.logException(stream, e, name, "Error parsing the feed")
                    handlerResult.error = e
                    handlerResult.success = false
                }
            } else {
                handlerResult.success = false
            }
        }
    }

    var emptyResult: StreamResult2 = StreamResult2()

    suspend fun handleFeedLoadError(
        provider: FeedSource<DataType>,
        providerResult: StreamResult2?,
        loadErrorCount: Int,
        error: Exception,
        feedConfig: FeedConfig,
        handleParser: FeedParser<DataType>
    ): StreamResult2 {
        // Retries while the count is below feedConfig.cacheMode and the status is not 4xx. With
        // cacheMode 3, loads run at counts 0 through 3, four in all, and any 404 stops at once.
        if (loadErrorCount < feedConfig.cacheMode &&
            (providerResult === null ||
                    providerResult.statusCode !in 400..499)
        ) {
            // retry on error:
            Logger2.logWarning(this, provider.sourceUrl, "Retrying...")
            // Suspends the coroutine for 300 ms between attempts without blocking its thread.
            delay(300)
            return startProviderNetworkAttempt(
                loadErrorCount + 1,
                provider,
                providerResult,
                feedConfig,
                handleParser
            )
        } else {
            if (loadErrorCount >= feedConfig.cacheMode) {
                Logger2.logWarning(this, provider.sourceUrl, "Exceeded max load errors")
            } else {
                Logger2.logWarning(
                    this,
                    provider.sourceUrl,
                    "Will not attempt retry, sender is in error"
                )
            }
            // this could happen in both cases above
            return providerResult ?: StreamResult2(false, error)
        }
    }

    suspend fun startProviderNetworkAttempt(
        loadErrorCount: Int,
        provider: FeedSource<DataType>,
        providerResult: StreamResult2?,
        feedConfig: FeedConfig,
        handleParser: FeedParser<DataType>
    ): StreamResult2 {
        val attempt = try {
            val attempt = provider.load(handleParser)
            val cached = attempt.cached
            // A load that returns without throwing still counts as failed unless cached is true.
            if (cached == null || cached == false) {
                val exception = Exception("Error loading feed")
                Logger2.logError(this, exception.message ?: "")
                // Passes this attempt so its statusCode can stop the retries.
                return handleFeedLoadError(
                    provider,
                    attempt,
                    loadErrorCount,
                    exception,
                    feedConfig,
                    handleParser
                )
            }
            attempt
        } catch (e: Exception) {
            Logger2.logException(this, e, "Error loading feed")
            // The load threw, so the caller's earlier result, or null on the first try, is what
            // handleFeedLoadError gets.
            return handleFeedLoadError(
                provider,
                providerResult,
                loadErrorCount,
                e,
                feedConfig,
                handleParser
            )
        }
        return attempt
    }

    suspend fun startProviderNetworkFallbackToDisk(
        provider: FeedSource<DataType>,
        feedConfig: FeedConfig,
        handleParser: FeedParser<DataType>
    ): StreamResult2 {
        val networkResult =
            startProviderNetworkAttempt(0, provider, null, feedConfig, handleParser)
        return networkResult.also {
            // Replaces the stream only when the network loop ended without a cached result; a
            // cached result keeps its own stream.
            if (it.cached == null || it.cached == false) {
                it.stream = provider.openStream()
            }
        }
    }

    fun loadFeedAsync(
        scope: CoroutineScope,
        resultChannel: f_2,
        feeSource: FeedSource<DataType>,
        handler: FeedParser<DataType>,
        feedConfig: FeedConfig,
        handlerResult: ParsedResult<DataType>,
        onRequest: () -> Unit
    ): d0_2 {
        // Passes the scope and a StartFeedCoroutine holding this helper and all inputs to z_2.A,
        // and returns its d0_2.
        return z_2.A(
            scope,
            StartFeedCoroutine(
                parentScope = scope,
                completionCallback = onRequest,
                channel = resultChannel,
                feedConfig = feedConfig,
                provider = feeSource,
                feedHelper = this,
                handleParser = handler,
                handlerResult = handlerResult
            )
        )
    }
}
