package download.model

import android.graphics.Bitmap

/** What one download's detail notification shows: its id, progress (0-100), artwork and time. */
class DownloadDetail(val id: Int, val progress: Int, val albumArt: Bitmap?, val time: Long)
