package app.imageloader

import android.graphics.drawable.Drawable
import callback.ImageCallback
import com.bumptech.glide.load.engine.GlideException

/** Image load result as ready drawable or failure, fed by ImageLoader's ImageCallback. */
interface ImageListener : ImageCallback {
    fun onResourceReady(drawable: Drawable?): Boolean
    fun onLoadFailed(e: Exception): Boolean

    override fun onLoadSucceeded(resource: Drawable?): Boolean = onResourceReady(resource)
    override fun onLoadFailed(e: GlideException): Boolean = onLoadFailed(e as Exception)
}
