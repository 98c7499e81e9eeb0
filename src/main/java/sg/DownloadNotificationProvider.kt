package sg

import storage.FileStoreImpl

/** The download store the app configures, with the builder for its notifications. */
class DownloadNotificationProvider(val builder: DownloadNotificationBuilder) : FileStoreImpl()
