package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import au.com.quavovan.R

/** Bitmap helpers for notification artwork. */
object BitmapUtils {

    /** The bitmap scaled to width x height, or null for a recycled or empty bitmap. */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap? =
        if (bitmap.isRecycled || width <= 0 || height <= 0) null
        else Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** The app's default artwork, or null if it cannot be decoded. */
    @JvmStatic
    fun getDefaultIcon(context: Context): Bitmap? =
        BitmapFactory.decodeResource(context.resources, R.drawable.radioapp_default)
}
