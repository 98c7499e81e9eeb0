package download

/** Receives download events. */
interface DownloadListener {
    fun onDownloadEvent(evt: DownloadEvent)
}

/** A store-side listener receives the same events. */
typealias DownloadEventListener = DownloadListener
