package storage

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import download.DownloadEvent
import download.DownloadEventListener
import download.DownloadRequest
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the registered listeners (each once) and hands every event to all of them. It downloads
 * a request's url into a directory on a thread of its own and reports progress, completion,
 * failure on the main thread; a cancelled request stops and its partial file is deleted.
 */
open class FileStoreImpl : FileStore {

    private val listeners = CopyOnWriteArrayList<DownloadEventListener>()

    private val cancelled = ConcurrentHashMap.newKeySet<DownloadRequest>()

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun register(listener: DownloadEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun notify(event: DownloadEvent) {
        listeners.forEach { it.onDownloadEvent(event) }
    }

    /** Downloads [request] into the directory [dir] (a file Uri), under the url's last path segment. */
    fun download(dir: Uri, request: DownloadRequest) {
        cancelled.remove(request)
        val file = File(dir.path, Uri.parse(request.url).lastPathSegment ?: "download")
        Thread({ transfer(request, file) }, "FileStore download").start()
    }

    /** Stops [request]'s transfer; nothing more is reported for it. */
    fun cancel(request: DownloadRequest) {
        cancelled.add(request)
    }

    private fun transfer(request: DownloadRequest, file: File) {
        try {
            file.parentFile?.mkdirs()
            val connection = URL(request.url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} for ${request.url}")
                val length = connection.contentLengthLong
                var done = 0L
                var lastPercent = -1
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            if (request in cancelled) {
                                output.close()
                                file.delete()
                                return
                            }
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            val percent = if (length > 0) (done * 100 / length).toInt() else 0
                            if (percent != lastPercent) {
                                lastPercent = percent
                                post(DownloadEvent(this, request, DownloadEvent.EventType.IN_PROGRESS, Bundle().apply { putFloat("progress", percent.toFloat()) }))
                            }
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            post(DownloadEvent(this, request, DownloadEvent.EventType.COMPLETE_SUCCESS, Bundle().apply { putString("uri_for_content", Uri.fromFile(file).toString()) }))
        } catch (e: IOException) {
            file.delete()
            if (request !in cancelled) post(DownloadEvent(this, request, DownloadEvent.EventType.COMPLETE_FAILED))
        }
    }

    private fun post(event: DownloadEvent) {
        mainHandler.post { if (event.request !in cancelled) notify(event) }
    }
}
