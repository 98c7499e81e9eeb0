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
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.GlideException
import j4.f_2
import j4.g_2
import n4.e
import net.ixrino.NetworkUtils
import r3.a_2
import t3.l_2
import java.io.File

class ImageLoader {
  var url: String? = null
  var fallbackUrl: String? = null
  var placeholderRes: Int? = null
  var width: Int? = null
  var height: Int? = null

  fun load(context: Context, callback: ImageCallback) {
    // loadImage returns false at once for a null context or an invalid URL, so the fallback URL is
    // tried directly, without a listener retry.
    if (!loadImage(context, url, FallbackListener(context, this, callback), width, height)) {
      loadImage(context, fallbackUrl, DrawableRequestListener(callback), width, height)
    }
  }

  fun resolveArtUri(context: Context, url: String): Uri? =
    g_2().d(l_2.c).also { options ->
      placeholderRes?.let {
        // Only positive resource ids become a placeholder; zero or negative values are skipped.
        if (it > 0) {
          options.f(it)
        }
      }
    }.let { options ->
      try {
        val requestManager = Glide.with(context)
        synchronized(requestManager) {
          synchronized(requestManager) {
            requestManager.k = requestManager.k.a(options)
          }
        }
        val requestBuilder = RequestBuilder(requestManager.a, requestManager, File::class.java, requestManager.c)
          .w(RequestManager.m)
          .E(url)
        // A missing width or height is passed as 0 here.
        val target = j4.e<File>(width ?: 0, height ?: 0)
        requestBuilder.C(target, target, requestBuilder, e.b)
        target.get()
          .let {
            AlbumArtUris.toContentUri(it, context)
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
  ) : f_2<Drawable> {
    override fun h(resource: Drawable?, model: Any, t: k4.g_2<Drawable>, dataSource: a_2): Boolean {
      return callback.onLoadSucceeded(resource)
    }

    /**
     * Returns true after posting the retry; the fallback load reports its outcome through
     * DrawableRequestListener.
     */
    override fun m(e: GlideException?, model: Any, t: k4.g_2<Drawable>): Boolean {
      // Retry with the fallback URL on the main thread
      Handler(context.mainLooper).post {
        loadImage(context, imageLoader.fallbackUrl, DrawableRequestListener(callback), imageLoader.width, imageLoader.height)
      }
      return true
    }
  }

  companion object {
    fun loadImage(context: Context?, url: String?, listener: f_2<Drawable>?, width: Int?, height: Int?): Boolean {
      // A missing size becomes -1 and is then sent as Int.MIN_VALUE, e.g. null → -1 → MIN_VALUE,
      // while 0 stays 0.
      val width = width ?: -1
      val height = height ?: -1

      if (context == null) {
        return false
      }

      if (url == null || !URLUtil.isValidUrl(url)) {
        return false
      }

      g_2()
        .d(l_2.d)
        .run {
          Glide.with(context)
            .m(url)
            .w(
              h(!NetworkUtils.isConnected(context)),
            )
            .D(listener)
        }
        .let {
          it.C(
            SizedTarget(
              if (width >= 0) width else Int.MIN_VALUE,
              if (height >= 0) height else Int.MIN_VALUE,
            ),
            null,
            it,
            e.a,
          )
        }

      // True means the request was started, not that it succeeded; results arrive through the
      // listener.
      return true
    }
  }
}
