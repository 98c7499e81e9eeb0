/*
 * A fixed-size Glide target that discards the loaded drawable and ignores clearing, so results
 * arrive only through request listeners.
 */
package app.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class SizedTarget(width: Int, height: Int) : CustomTarget<Drawable>(width, height) {
  override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {}

  override fun onLoadCleared(drawable: Drawable?) {}
}
