/*
 * Turns a local file into a content URI under the app's album-art provider authority, so that
 * provider can serve the file.
 */
package automotive

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

object AlbumArtUris {

    @JvmStatic
    fun toContentUri(file: File, context: Context): Uri {
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(context.applicationContext.packageName + ".androidauto.AlbumArtContentProvider")
            .appendPath(file.path)
            .build()
    }
}
