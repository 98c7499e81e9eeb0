package callback

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException

/**
 * Told how an image load ended. Each method returns true when it handled the outcome, which keeps
 * the loader from applying the result itself.
 */
interface ImageCallback {
    fun onLoadSucceeded(resource: Drawable?): Boolean

    fun onLoadFailed(e: GlideException): Boolean
}
