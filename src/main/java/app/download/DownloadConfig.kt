/*
 * Holds the settings a download run starts with: storage location, parallel or queued execution,
 * an optional lifecycle manager and file store, and an enabled flag that defaults to false.
 */
package app.download

import com.renvolia.framework.lifecycle.AppLifecycleManager
import download.BaseDownloadConfig
import mf.DownloadSettings.MaxConcurrentDownloads as ExecutionMode
import mf.DownloadSettings.StorageType
import extras.DownloadExtras
import storage.FileStoreImpl

class DownloadConfig(
    override val storageType: StorageType = StorageType.PRIVATE,
    override val execution: ExecutionMode = ExecutionMode.PARALLEL,
    override val lifecycleManager: AppLifecycleManager? = null,
    override val store: FileStoreImpl? = null,
    extras: DownloadExtras? = null,
    override val enabled: Boolean = false
) : BaseDownloadConfig() {

    companion object {
        /**
         * DownloadServiceManager starts with this value, so its lifecycle manager and store are
         * null and it is not enabled.
         */
        val DEFAULT = DownloadConfig(
            StorageType.PRIVATE,
            ExecutionMode.PARALLEL
        )
    }
}
