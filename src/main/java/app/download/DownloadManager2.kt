/*
 * Runs downloads through a per-request store and turns the store's events into notification
 * updates, metadata records and service events. startDownload registers this object with the
 * store, gives the request a numeric id and starts the transfer into app-private or public
 * storage. onDownloadEvent then routes each event to handleDownloadComplete, which either records
 * where a finished file lives or, on cancel and failure, drops the request's ids, starts the next
 * queued entry and stops the service once nothing is active or pending. notificationHelper must be
 * set before startDownload does anything, and currentRequest and contextRef must be set for
 * notification updates, metadata records and queue restarts.
 */
package app.download

import android.app.Service
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import app.kotlin.debug
import com.renvolia.framework.download.metadata.DownloadMetadata
import mf.DownloadSettings as DownloadDetail
import download.DownloadEvent
import download.DownloadEvent.EventType
import download.DownloadEventListener
import download.DownloadRequest
import download.notification.NotificationController
import runnables.NotificationCancelTask
import storage.FileStore
import throttle.ProgressThrottle
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

class DownloadManager2(

    @JvmField val service: DownloadServiceManager,
    @JvmField val fileStore: FileStore

): DownloadEventListener {

    /**
     * Pairs a queued request with the config it is started with when it leaves pendingQueue.
     */
    inner class RequestEntry(val request: DownloadRequest,
                             val options: DownloadConfig)
    private companion object {
        /**
         * Linear scan that returns the first entry whose request equals the given one; a null
         * request matches no entry, so the result is null.
         */
        fun findRequestEntry(request: DownloadRequest?, queue: ConcurrentLinkedQueue<RequestEntry>): RequestEntry? {
            for (entry in queue) {
                if (request == entry?.request) {
                    return entry
                }
            }
            return null
        }
    }

    /**
     * Requests waiting to start; handleDownloadComplete polls the head only when no request is
     * active.
     */
    @JvmField val pendingQueue = ConcurrentLinkedQueue<RequestEntry>()
    /**
     * Requests passed to startDownload and not yet removed by a cancel or failure; it is also the
     * list handed to the notification summary.
     */
    @JvmField val activeRequests = Collections.synchronizedList(ArrayList<DownloadRequest?>())
    @JvmField internal var notificationHelper: NotificationController? = null
    /**
     * requestIds and idToRequest are inverse maps, filled together in startDownload and emptied
     * together on cancel or failure; a request gets an id only when its config has a store.
     */
    @JvmField val requestIds = HashMap<DownloadRequest,Int>()
    @JvmField val idToRequest = HashMap<Int,DownloadRequest>()
    @JvmField val tagToRequest = HashMap<String?,DownloadRequest>()
    private val progressThrottle = ProgressThrottle(123, 0)

    /**
     * Config used for progress notifications, summary refreshes and metadata records; while it is
     * null, events skip those steps.
     */
    @JvmField var currentRequest: DownloadConfig? = null
    /**
     * Held weakly; once the context is collected, metadata recording and starting the next queued
     * request are skipped.
     */
    @JvmField var contextRef: WeakReference<Context>? = null

    /**
     * Does nothing at all when notificationHelper is null. With a helper but no store in the
     * config, the request is still listed as active and the notification refreshed, but it gets no
     * id and no transfer starts.
     */
    fun startDownload(context: Context, request: DownloadRequest, config: DownloadConfig) {
        val nh = notificationHelper
        nh?.let {
            it.debug("request in progress $request")
            activeRequests.add(request)
            it.refreshNotification(config, activeRequests)
            val store = config.store
            store?.register(this)
            if(store != null) {
                // PRIVATE downloads go to the app's own external podcasts directory; every other
                // storage type goes to the shared public downloads directory.
                val basePath = if(config.storageType == DownloadDetail.StorageType.PRIVATE) {
                    Uri.fromFile(context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)).buildUpon()
                } else {
                    Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).buildUpon()
                }
                // The next id is one above the largest id in use, e.g. ids {1, 3} give 4 and an
                // empty map gives 1; an id freed by a removed request can be handed out again.
                val id = (idToRequest.keys.maxOrNull() ?: 0) + 1
                requestIds[request] = id
                idToRequest[id] = request
                // The store is given this listener before the transfer is started.
                store.download(basePath.build(), request)
            }
        }
    }

    // DownloadEventListener

    override fun onDownloadEvent(evt: DownloadEvent) {
        // Every branch except META_DATA_UPDATED forwards the event to the service after any local
        // handling.
        when(evt.type) {
            EventType.IN_PROGRESS -> {
                val request = evt.request
                val downloadData = evt.bundle
                (downloadData?.getFloat("progress"))?.let { request.progress = it }
                val id = requestIds[request]
                val config = currentRequest
                // The per-request notification is updated only for requests that got an id in
                // startDownload, and only while currentRequest is set.
                if (id != null && config != null) {
                    notificationHelper?.updateNotificationForRequest(id, config, request)
                }
                service.fireDownloadEvent(evt)
            }
            EventType.COMPLETE_SUCCESS -> {
                // Handling runs before forwarding, so listeners see the request already at
                // progress 100.
                handleDownloadComplete(evt, true)
                service.fireDownloadEvent(evt)
            }
            EventType.META_DATA_UPDATED -> {
                val request = evt.request
                debug("handleMetadataUpdated $evt")
                request.progress = 0f
                // no content reaches the file store here, so this always fails
                throw NullPointerException()
            }
            // Cancel and failure share the removal path, which may also start the next queued
            // request or stop the service.
            EventType.CANCELED,EventType.COMPLETE_FAILED -> {
                handleDownloadComplete(evt, false)
                service.fireDownloadEvent(evt)
            }
            else -> {
                service.fireDownloadEvent(evt)
            }
        }
    }

    /**
     * On success this only records metadata and sets progress to 100; the request keeps its ids
     * and its place in activeRequests. On cancel or failure it clears the request's bookkeeping,
     * advances the queue and decides whether the service stops.
     */
    private fun handleDownloadComplete(event: DownloadEvent, success: Boolean) {
        debug("handleDownloadComplete $event success : $success")
        val request = event.request
        if (success) {
            // Metadata is recorded only when the context is alive, the bundle carries
            // uri_for_content and currentRequest is set; progress is set to 100 regardless.
            contextRef?.get()?.let {
                event.bundle?.getString("uri_for_content")?.let { uriPathForContent ->
                    currentRequest?.let { config ->
                        val contentUri = if(config.storageType != DownloadDetail.StorageType.PRIVATE) {
                            // For non-private storage the file path is looked up in the audio
                            // MediaStore to build a content URI of the form
                            // EXTERNAL_CONTENT_URI/<row id>. The first matching row is used, and
                            // no match leaves the URI null, so the metadata is stored with a null
                            // location.
                            val uri = Uri.parse(uriPathForContent)
                            val path = uri.path
                            val id = it.contentResolver.query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                arrayOf(MediaStore.Audio.Media._ID),
                                MediaStore.Audio.Media.DATA + "=? ", arrayOf(
                                    path
                                ), null
                            )?.let { cursor ->
                                if (cursor.moveToFirst()) {
                                    // The cursor is closed on both branches, once the id has been
                                    // read or once no row was found.
                                    cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                                        .also {
                                            cursor.close()
                                        }
                                } else {
                                    cursor.close()
                                    null
                                }
                            }
                            if(id != null) {
                                Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id.toString())
                            } else null
                        } else {
                            // For PRIVATE storage the URI from the event is stored without a
                            // MediaStore lookup.
                            Uri.parse(uriPathForContent)
                        }
                        service.metadataStore.record(it, config, DownloadMetadata(request.url, request.title, contentUri?.toString()))
                    }
                }
            }

            request.progress = 100f
        } else {
            debug("removeRequest $request")
            val pendingRequests = pendingQueue.size
            // Counted before anything is removed, this is true only when this request was the sole
            // one, e.g. 0 pending + 1 active = 1. It later decides whether ALL_REQUESTS_PROCESSED
            // is fired.
            val allProcessed = pendingRequests + activeRequests.size == 1
            request.progress = 0f
            // Drops the request's thumbnail entry and posts a cancel task for its notification on
            // the main looper; skipped for requests without an id.
            requestIds[request]?.let {id->
                notificationHelper?.let {
                    it.thumbnails.remove(id)
                    it.notifier?.let {
                        it.debug("cancel ${id + 111}")
                        Handler((it.config.c as Service).mainLooper).post(NotificationCancelTask(id,1,it))
                    }
                }
            }

            // Must run before requestIds.remove, because the id to drop is looked up through
            // requestIds.
            idToRequest.remove(requestIds[request])
            requestIds.remove(request)
            tagToRequest.remove(null)
            activeRequests.remove(request)
            // if this (failed) request is pending in the queue, lose it
            findRequestEntry(request,pendingQueue)?.let {
                pendingQueue.remove(it)
            }
            // start any remaining queue either way
            if(activeRequests.size == 0 && pendingQueue.size > 0) {
                // Only one entry is started per call, and startDownload adds it to activeRequests,
                // so the checks below then see an active request. If the context is gone, the
                // polled entry is not started and is no longer queued.
                pendingQueue.poll()?.let {info ->
                    contextRef?.let {
                        it.get()?.let {ctx ->
                            startDownload(ctx,info.request,info.options)
                        }
                    }
                }
            }
            debug("remaining request queue size ${pendingQueue.size}")
            debug("num remaining requests in progress ${activeRequests.size}")
            debug("requests in progress $activeRequests")
            // When both are empty the service is always stopped, but ALL_REQUESTS_PROCESSED fires
            // only if allProcessed held. For example, with one pending and one active request
            // allProcessed is false, and if the polled entry never reaches activeRequests the
            // service stops without that event.
            if(activeRequests.size == 0 && pendingQueue.size == 0) {
                debug("All downloads processed, clear down")
                service.run {
                    if (allProcessed) {
                        fireDownloadEvent(
                            DownloadEvent(
                                this@DownloadManager2,
                                request,
                                EventType.ALL_REQUESTS_PROCESSED
                            )
                        )
                    }
                    stopService()
                }
                // There's no more work for the Service to do, so we stop it.
            } else {
                // Otherwise the summary notification is rebuilt from the remaining active
                // requests, provided currentRequest is set.
                debug("Update notification summary for completed download")
                currentRequest?.let {config->
                    notificationHelper?.refreshNotification(config,activeRequests)
                }
            }
        }
    }

}
