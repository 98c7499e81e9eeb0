/*
 * A base class for feeds that delegates loading to FeedHelper and publishes results on a
 * BroadcastChannel. startFeedAsync launches loading at most once while a task exists, and
 * startFeedSync waits for the load and returns handlerResult. stopFeed cancels both the helper job
 * and the task and clears the data, so a later start can run again. ETag and Last-Modified values
 * are stored per URL hash in the shared preferences that FeedInitializer assigns.
 */
package com.renvolia.framework.feed

import android.content.SharedPreferences
import app.context.ContextHolder
import app.feed.BaseFeedHandler
import app.feed.FeedConfig
import app.feed.FeedSource
import app.feed.ParsedResult
import app.feed2.FeedHelper
import app.feed.network.CachedFeedRequest
import app.kotlin.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class Feed<DataType>(
    override var feedConfig: FeedConfig,
    private val onRequest: () -> Unit = {}
) : BaseFeedHandler<DataType>(feedConfig) {

    // This throws ClassCastException if the configured source is not a CachedFeedRequest.
    val feedName: String get() = (feedConfig.source as CachedFeedRequest).config.getFeedName()

    private val helper = FeedHelper<DataType>()
    var task: Deferred<Unit>? = null
    // The channel holds a capacity of 1, so subscribers see the most recent result sent.
    var resultChannel: BroadcastChannel<ParsedResult<DataType>> = BroadcastChannel(1)
    open val handlerResult: ParsedResult<DataType> = ParsedResult()
    val isRunning: Boolean get() = task != null

    open suspend fun startFeedAsync(
        scope: CoroutineScope
    ): BroadcastChannel<ParsedResult<DataType>> {
        // A second call while a task exists returns the current channel without starting another
        // load.
        if (isRunning) return resultChannel
        // The channel is captured so that the loader and the caller use the same instance even if
        // resultChannel is reassigned later.
        val localChannel = resultChannel
        task = scope.async {
            val inner = helper.loadFeedAsync(
                scope = this,
                resultChannel = localChannel,
                feeSource = feedConfig.source as FeedSource<DataType>,
                handler = this@Feed,
                feedConfig = feedConfig,
                handlerResult = handlerResult,
                onRequest = onRequest
            )
            inner.await()
        }
        return localChannel
    }

    // Unlike the async variant, this does not check isRunning. It replaces task with the new
    // deferred and returns handlerResult once the load completes.
    open suspend fun startFeedSync(scope: CoroutineScope): ParsedResult<DataType> {
        val deferred = helper.loadFeedAsync(
            scope = scope,
            resultChannel = resultChannel,
            feeSource = feedConfig.source as FeedSource<DataType>,
            handler = this,
            feedConfig = feedConfig,
            handlerResult = handlerResult,
            onRequest = onRequest
        )
        task = deferred
        deferred.await()
        return handlerResult
    }

    fun openSubscription(): ReceiveChannel<ParsedResult<DataType>> {
        return resultChannel.openSubscription()
    }

    open fun stopFeed() {
        stopFeed(null)
    }

    // A non-null cause is reported as fatal through ContextHolder.helper. A null cause is logged
    // as info.
    private fun stopFeed(cause: Throwable?) {
        if (cause == null) {
            AppLog.info(this, "stopFeed")
        } else {
            ContextHolder.helper?.fatal(
                AppLog.tag(this),
                cause,
                "stopFeed",
            )
        }
        handlerResult.data = null
        helper.job?.cancel()
        task?.cancel()
        // Clearing task makes isRunning false, which lets startFeedAsync launch again.
        task = null
    }

    // This returns null until FeedInitializer has set eTags.
    override fun getEtagFor(md5Url: String): String? = eTags?.getString(md5Url, null)
    override fun setEtagFor(md5Url: String, eTag: String) {
        eTags?.let {
            val editor = it.edit()
            editor.putString(md5Url, eTag)
            // commit writes synchronously on the calling thread and blocks until the value is
            // stored.
            editor.commit()
        }
    }

    override fun getModifiedDateFor(md5Url: String): String? =
        modifiedDates?.getString(md5Url, null)

    override fun setLastModifiedFor(md5Url: String, httpLastModified: String) {
        modifiedDates?.let {
            val editor = it.edit()
            editor.putString(md5Url, httpLastModified)
            editor.commit()
        }

    }

    // Both fields are shared by all Feed instances. While they are null, the getters return null
    // and the setters do nothing.
    companion object {
        var modifiedDates: SharedPreferences? = null
        var eTags: SharedPreferences? = null
    }
}
