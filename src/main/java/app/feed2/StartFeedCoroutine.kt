/*
 * Runs a feed's periodic refresh as a suspend function that is handed a coroutine scope. load
 * picks disk or network by the config's strategy, and the loop parses and closes that stream on
 * the IO dispatcher. It then sends the result and runs the callback on the caller's context before
 * waiting maxAgeMillis.
 */
package app.feed2

import app.feed.FeedConfig
import app.feed.FeedParser
import app.feed.FeedSource
import app.feed.LoadingStrategy
import app.feed.ParsedResult
import app.feed.StreamResult2
import app.kotlin.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * One feed's load loop: loads the source as its [LoadingStrategy] says, parses the stream into
 * [handlerResult] off the main thread, publishes it on [channel], and repeats every maxAgeMillis while that is above 0.
 * [completionCallback] runs after each load.
 */
class StartFeedCoroutine<DataType>(
    private val parentScope: CoroutineScope,
    private val completionCallback: () -> Unit,
    private val channel: BroadcastChannel<*>,
    private val feedConfig: FeedConfig,
    private val provider: FeedSource<DataType>,
    private val feedHelper: FeedHelper<DataType>,
    private val handleParser: FeedParser<DataType>,
    private val handlerResult: ParsedResult<DataType>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The channel arrives star-projected; this cast assumes it carries this feed's
        // ParsedResult type.
        @Suppress("UNCHECKED_CAST")
        val results = channel as BroadcastChannel<ParsedResult<DataType>>
        do {
            withContext(Dispatchers.IO) {
                val streamResult = load()
                // Parsing runs before the close below, while the stream is still open.
                FeedHelper.parseFeed(provider.sourceUrl, streamResult, handleParser, handlerResult)
                // A failed close is only logged, so the result still goes out.
                try {
                    streamResult.stream?.close()
                } catch (e: Exception) {
                    Logger2.logWarning(this, provider.sourceUrl, "Could not close the stream")
                }
            }
            // The same handlerResult instance is sent on every pass.
            results.send(handlerResult)
            completionCallback.invoke()
            // Read on each pass: 0 means one load and then exit; 30000 waits 30 s, then reloads
            // while both scopes stay active.
            val maxAge = feedConfig.maxAgeMillis
            if (maxAge > 0) delay(maxAge)
        } while (maxAge > 0 && scope.isActive && parentScope.isActive)
    }

    private suspend fun load(): StreamResult2 = when (feedConfig.loadingStrategy) {
        LoadingStrategy.NETWORK_FALLBACK_TO_DISK ->
            feedHelper.startProviderNetworkFallbackToDisk(provider, feedConfig, handleParser)
        LoadingStrategy.NETWORK_ONLY ->
            feedHelper.startProviderNetworkAttempt(0, provider, null, feedConfig, handleParser)
        // The disk-only result is built even when openStream returns null.
        LoadingStrategy.DISK_ONLY -> StreamResult2(true).also { it.stream = provider.openStream() }
        LoadingStrategy.DISK_THEN_NETWORK -> {
            // Only a null local stream falls through to a network attempt starting at 0.
            val local = provider.openStream()
            if (local != null) StreamResult2(true).also { it.stream = local }
            else feedHelper.startProviderNetworkAttempt(0, provider, null, feedConfig, handleParser)
        }
    }
}
