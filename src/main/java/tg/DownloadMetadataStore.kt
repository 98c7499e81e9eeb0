package tg

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.download.metadata.DownloadMetadata
import download.BaseDownloadConfig
import download.DownloadListener
import mf.DownloadSettings
import java.io.File
import java.io.ObjectOutputStream
import java.util.Collections

/**
 * The metadata of finished downloads, keyed by request url. The listener is told of every change.
 */
class DownloadMetadataStore {

    var listener: DownloadMetadataListener? = null

    val metadata = MutableLiveData<Map<String, DownloadMetadata>>()

    /** The map last posted by [update], before the post is applied; guarded by this store. */
    internal var latest: Map<String, DownloadMetadata>? = null

    /**
     * Adds a finished download's metadata, keyed by its url, and writes the whole map where the
     * next start restores it from (private storage: <storage>/<package>.downloadmanager.metadata).
     */
    fun record(context: Context, config: BaseDownloadConfig, entry: DownloadMetadata) {
        val all = update { it[entry.url] = entry; true } ?: return
        if (config.storageType != DownloadSettings.StorageType.PRIVATE) return
        val dir = getStorageUri(context, config)?.path ?: return
        ObjectOutputStream(File(dir, context.packageName + ".downloadmanager.metadata").outputStream()).use { it.writeObject(all) }
    }

    /**
     * Applies [change] to a copy of the latest map under this store's lock and posts the copy, or
     * posts nothing when [change] returns false. Returns the posted map.
     */
    internal fun update(change: (HashMap<String, DownloadMetadata>) -> Boolean): Map<String, DownloadMetadata>? = synchronized(this) {
        val updated = HashMap(latest ?: metadata.value ?: emptyMap())
        if (!change(updated)) return null
        latest = updated
        metadata.postValue(Collections.synchronizedMap(updated))
        updated
    }

    companion object {
        /**
         * The private external files directory as a file Uri, or the shared downloads collection
         * as a content Uri. Null when private storage is unavailable.
         */
        @JvmStatic
        fun getStorageUri(context: Context, config: BaseDownloadConfig): Uri? =
            if (config.storageType == DownloadSettings.StorageType.PRIVATE) {
                context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)?.let { Uri.fromFile(it) }
            } else if (Build.VERSION.SDK_INT >= 29) {
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Files.getContentUri("external")
            }
    }
}
