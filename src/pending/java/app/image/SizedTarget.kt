package app.image

import android.graphics.drawable.Drawable
import k4.c_2
import l4.d_2

/**
 * Both callbacks ignore their arguments; loadImage reports results only through its request
 * listener.
 */
class SizedTarget(width: Int, height: Int) : c_2<Drawable>(width, height) {
  override fun a(resource: Drawable?, transition: d_2<in Drawable>?) {}

  override fun k(drawable: Drawable?) {}
}
