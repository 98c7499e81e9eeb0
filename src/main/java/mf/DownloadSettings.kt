package mf

/**
 * Where downloads are stored and how many run at once.
 */
object DownloadSettings {

    enum class StorageType {
        /** The app's own external files directory. */
        PRIVATE,
        /** Shared storage, reached through MediaStore. */
        PUBLIC
    }

    enum class MaxConcurrentDownloads {
        /** Every request starts at once. */
        PARALLEL,
        /** A request starts only when nothing else is active. */
        SEQUENTIAL
    }
}
