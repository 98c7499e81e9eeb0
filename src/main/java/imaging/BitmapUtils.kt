/*
 * Forwards to app.image.BitmapUtils to scale artwork and load the default icon; both results may
 * be null.
 */
package imaging

import android.content.Context
import android.graphics.Bitmap

/** Bitmap helpers for download notification artwork. */
object BitmapUtils {

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? =
        app.image.BitmapUtils.scale(bitmap, width, height)

    @JvmStatic
    fun loadDefaultArtwork(context: Context): Bitmap? = app.image.BitmapUtils.getDefaultIcon(context)
}
