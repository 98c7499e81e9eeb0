package media

import android.content.ContentResolver
import playback.MediaItem

/**
 * True when the item's URI is a content:// URI, read through a ContentResolver rather than a
 * file path.
 */
val MediaItem.isContentUri: Boolean
    get() = ContentResolver.SCHEME_CONTENT == getUri()?.scheme
