/*
 * Consumes the mapping feed's results and unpauses Analytics. On success it stores the mapping and
 * replays queued events through track, and it always empties the queue afterwards.
 */
package analytics.feed

import app.kotlin.Logger2
import com.renvolia.framework.analytics.model.AnalyticsMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

@Suppress("DeferredResultUnused")
internal suspend fun setConfigTask(coroutineScope: CoroutineScope, analyticsConfig: AnalyticsConfig) {
    Analytics.lifecycleListener?.startFeedAsync(coroutineScope)?.openSubscription()?.consumeEach {
        Analytics.run {

            // Unpaused on every result, including failures. After a failure mappingFile keeps its
            // old value, so track drops events if none was loaded.
            sendingPaused = false

            when (it.success == true) {
                false -> {
                    it.error?.let { ex -> Logger2.logException(this, ex, "Problem loading mapping file") }
                        ?: run { Logger2.logError(this, "Problem loading mapping file") }
                }
                true -> {
                    Logger2.logDebug(this, "Mapping file loaded successfully")

                    mappingFile = it.data as AnalyticsMap?

                    mappingFile?.let { mappingFile ->
                        mergeGlobalParameters(mappingFile, analyticsConfig.globalParameters)
                    }

                    //** if we have pending events, send them now
                    while (pendingEvents.peek() != null) pendingEvents.poll()?.let { track(it) }
                }
            }

            // Runs on both branches, so after a failure the queued events are discarded.
            pendingEvents.clear()
        }
    }
}
