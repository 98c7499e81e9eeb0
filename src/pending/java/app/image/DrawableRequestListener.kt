package app.image

import android.graphics.drawable.Drawable
import callback.ImageCallback
import com.bumptech.glide.load.engine.GlideException
import j4.f_2
import k4.g_2
import r3.a_2

class DrawableRequestListener(private val callback: ImageCallback) : f_2<Drawable> {
  override fun h(resource: Drawable?, model: Any, target: g_2<Drawable>, dataSource: a_2) = callback.onLoadSucceeded(resource)

  /**
   * Returns true when there is no target; otherwise the failure goes to the callback only when an
   * exception is present, else false.
   */
  override fun m(e: GlideException?, model: Any, target: g_2<Drawable>?) =
    target == null || e != null && callback.onLoadFailed(e)
}
