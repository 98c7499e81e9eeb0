/*
 * Loads images through Glide for an ImageCallback, trying a primary URL first and a fallback URL
 * when the primary is invalid or its load fails. Each load goes through loadImage, which sends the
 * result to a SizedTarget, so the outcome reaches callers only through a request listener. Sizes
 * and the fallback URL are read from the loader's mutable properties when each request is built.
 * resolveArtUri is a separate, blocking path that downloads a file and turns it into a content
 * Uri.
 */
package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.webkit.URLUtil
import app.kotlin.Logger2
import automotive.AlbumArtUris
import callback.ImageCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import net.ixrino.NetworkUtils
import java.io.File

class ImageLoader {
  var url: String? = null
  var fallbackUrl: String? = null
  var placeholderRes: Int? = null
  var width: Int? = null
  var height: Int? = null

  fun load(context: Context, callback: ImageCallback) {
    // loadImage returns false only when no request was started. For example, a null url with a
    // valid fallbackUrl skips straight to the second call, while a primary load that starts and
    // later fails is retried by FallbackListener instead.
    if (!loadImage(context, url, FallbackListener(context, this, callback), width, height)) {
      if (!loadImage(context, fallbackUrl, DrawableRequestListener(callback), width, height)) {
        callback.onLoadFailed(GlideException("No image to load from $url or $fallbackUrl"))
      }
    }
  }

  fun resolveArtUri(context: Context, url: String): Uri? =
    RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).also { options ->
      placeholderRes?.let {
        if (it > 0) {
          options.placeholder(it)
        }
      }
    }.let { options ->
      try {
        val requestManager = Glide.with(context)
        requestManager.applyDefaultRequestOptions(options)
        val requestBuilder = requestManager.downloadOnly()
          .load(url)
        // get() blocks until the file is downloaded, and any exception, including one from the
        // wait, is logged and gives null. Missing sizes become 0 here, not the original size used
        // by loadImage.
        val target = requestBuilder.submit(width ?: 0, height ?: 0)
        try {
          target.get()
            .let {
              AlbumArtUris.toContentUri(it, context)
            }
        } finally {
          // Clearing in finally releases the request whether the conversion succeeds or throws.
          requestManager.clear(target)
        }
      } catch (e: Exception) {
        Logger2.logError(this, e, "Failed to load image $url")
        null
      }
    }

  fun setPlaceholderRes(value: Int) = apply { placeholderRes = value }
  fun setHeight(value: Int) = apply { height = value }
  fun setWidth(value: Int) = apply { width = value }

  class FallbackListener(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val callback: ImageCallback,
  ) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, t: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
      return callback.onLoadSucceeded(resource)
    }

    /**
     * Returns true after posting the retry; the fallback load reports its outcome through
     * DrawableRequestListener, and a fallback that cannot be loaded reports this failure.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<Drawable>, isFirstResource: Boolean): Boolean {
      // Retry with the fallback URL on the main thread
      Handler(context.mainLooper).post {
        // The fallback URL and size are read when the post runs, so changes made after load() are
        // used.
        if (!loadImage(context, imageLoader.fallbackUrl, DrawableRequestListener(callback), imageLoader.width, imageLoader.height)) {
          callback.onLoadFailed(e ?: GlideException("Failed to load image ${imageLoader.url}"))
        }
      }
      return true
    }
  }

  companion object {
    fun loadImage(context: Context?, url: String?, listener: RequestListener<Drawable>?, width: Int?, height: Int?): Boolean {
      // A null size becomes -1 and then Int.MIN_VALUE below, which is Glide's SIZE_ORIGINAL; 0 or
      // more passes through unchanged.
      val width = width ?: -1
      val height = height ?: -1

      if (context == null) {
        return false
      }

      if (url == null || !URLUtil.isValidUrl(url)) {
        return false
      }

      RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .run {
          // While offline, the request may only be served from the cache.
          Glide.with(context)
            .load(url)
            .apply(
              onlyRetrieveFromCache(!NetworkUtils.isConnected(context)),
            )
            .listener(listener)
        }
        .let {
          it.into(
            SizedTarget(
              if (width >= 0) width else Int.MIN_VALUE,
              if (height >= 0) height else Int.MIN_VALUE,
            ),
          )
        }

      return true
    }
  }
}
