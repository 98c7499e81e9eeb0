package storage

import download.DownloadEventListener

/** Where downloads are written; it reports progress to the listeners registered on it. */
interface FileStore {
    fun register(listener: DownloadEventListener)
}
