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

/**
 * The metadata of finished downloads, keyed by request url. The listener is told of every change.
 */
class DownloadMetadataStore {

    var listener: DownloadMetadataListener? = null

    val metadata = MutableLiveData<Map<String, DownloadMetadata>>()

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
