package extras

/** Optional extras handed to a download config (download analytics, for one). */
interface DownloadExtras
