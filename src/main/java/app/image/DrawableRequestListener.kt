/*
 * Forwards Glide drawable results to an ImageCallback and returns its answer, which tells Glide
 * whether the event was handled.
 */
package app.image

import android.graphics.drawable.Drawable
import callback.ImageCallback
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DrawableRequestListener(private val callback: ImageCallback) : RequestListener<Drawable> {
  override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = callback.onLoadSucceeded(resource)

  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) =
    target == null || e != null && callback.onLoadFailed(e)
}
