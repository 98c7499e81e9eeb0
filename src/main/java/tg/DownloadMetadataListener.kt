package tg

import com.renvolia.framework.download.metadata.DownloadMetadata
import download.BaseDownloadConfig
import download.DownloadEvent
import download.DownloadListener

/**
 * Keeps the metadata store in step with download events: a success adds the request,
 * a cancel or failure removes it.
 */
class DownloadMetadataListener(private val store: DownloadMetadataStore) : DownloadListener {

    var config: BaseDownloadConfig? = null

    override fun onDownloadEvent(evt: DownloadEvent) {
        val request = evt.request
        store.update { current ->
        when (evt.type) {
            DownloadEvent.EventType.COMPLETE_SUCCESS ->
                current[request.url] = DownloadMetadata(request.url, request.title, evt.bundle?.getString("uri_for_content"))
            DownloadEvent.EventType.CANCELED, DownloadEvent.EventType.COMPLETE_FAILED ->
                if (current.remove(request.url) == null) return@update false
            else -> return@update false
        }
        true
        }
    }
}
