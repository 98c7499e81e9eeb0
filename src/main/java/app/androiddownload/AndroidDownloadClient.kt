package app.androiddownload

import android.app.DownloadManager

/** The system download manager downloads are handed to; null when the device has none. */
object AndroidDownloadClient {
    @JvmStatic
    var manager: DownloadManager? = null
}
