package app.notification

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.imageloader.ImageListener
import app.imageloader.ImageLoaderFactory
import app.kotlin.Logger2
import playback.NotificationDetail

/**
 * Receives the notification image load and, on success while the helper still shows the detail
 * with that image, stores the bitmap in the detail and shows the notification again.
 */
class NotificationImageTarget(
    val context: Context,
    val builderFactory: ImageLoaderFactory?,
    val detail: NotificationDetail,
    val helper: NotificationHelper,
    val foreground: Boolean
) : ImageListener {

    /** The image URL this load was started for; the detail may move on while it loads. */
    private val url = detail.largeImageUrl

    override fun onLoadFailed(e: Exception): Boolean {
        Logger2.error(helper, e, "Problem loading image for notification ${detail.largeImageUrl}")
        return true
    }

    override fun onResourceReady(drawable: Drawable?): Boolean {
        Logger2.debug(helper, "Notification image resource ready")
        // A load that ends after the notification moved on to another detail or image is dropped.
        if (helper.detail !== detail || detail.largeImageUrl != url) return true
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
