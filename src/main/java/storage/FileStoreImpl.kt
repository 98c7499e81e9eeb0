package storage

import download.DownloadEvent
import download.DownloadEventListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the registered listeners (each once) and hands every event to all of them.
 */
open class FileStoreImpl : FileStore {

    private val listeners = CopyOnWriteArrayList<DownloadEventListener>()

    override fun register(listener: DownloadEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun notify(event: DownloadEvent) {
        listeners.forEach { it.onDownloadEvent(event) }
    }
}
