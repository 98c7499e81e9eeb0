package download

import android.os.Bundle
import java.util.EventObject

/**
 * An event about one request. bundle carries "progress" (Float) while in progress and
 * "uri_for_content" (String) on success.
 */
class DownloadEvent @JvmOverloads constructor(
    source: Any,
    val request: DownloadRequest,
    val type: EventType,
    val bundle: Bundle? = null
) : EventObject(source) {

    enum class EventType {
        IN_PROGRESS,
        META_DATA_UPDATED,
        COMPLETE_SUCCESS,
        COMPLETE_FAILED,
        CANCELED,
        ALL_REQUESTS_PROCESSED
    }

    override fun toString(): String = "DownloadEvent(type=$type, request=$request)"
}
