package app.notification

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.imageloader.ImageListener
import app.imageloader.ImageLoaderFactory
import app.kotlin.Logger2
import playback.NotificationDetail

/**
 * Receives the notification image load and, on success, stores the bitmap in the detail and shows
 * the notification again.
 */
class NotificationImageTarget(
    val context: Context,
    val builderFactory: ImageLoaderFactory?,
    val detail: NotificationDetail,
    val helper: NotificationHelper,
    val foreground: Boolean
) : ImageListener {

    override fun onLoadFailed(e: Exception): Boolean {
        Logger2.error(helper, e, "Problem loading image for notification ${detail.largeImageUrl}")
        return true
    }

    override fun onResourceReady(drawable: Drawable?): Boolean {
        Logger2.debug(helper, "Notification image resource ready")
        if (drawable is BitmapDrawable) {
            detail.largeImage = drawable.bitmap
            // largeImage is now set, so updateNotification takes the branch that does not start
            // another load.
            helper.updateNotification(context, detail, builderFactory, foreground)
        } else {
            Logger2.warn(helper, "Could not apply image, ${drawable?.javaClass} is not of type BitmapDrawable")
        }
        return true
    }
}
