package download

import com.renvolia.framework.lifecycle.AppLifecycleManager
import mf.DownloadSettings
import storage.FileStoreImpl

/**
 * What a download manager needs to know: storage, execution mode, the lifecycle manager that
 * decides foreground state, the store that performs downloads, and whether foreground is forced.
 */
abstract class BaseDownloadConfig {
    abstract val storageType: DownloadSettings.StorageType
    abstract val execution: DownloadSettings.MaxConcurrentDownloads
    abstract val lifecycleManager: AppLifecycleManager?
    abstract val store: FileStoreImpl?
    abstract val enabled: Boolean
}
