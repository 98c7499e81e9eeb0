/*
 * Glide transformation that blurs a copy of the incoming bitmap with RenderScript's intrinsic blur
 * at the given radius. The copy is mutable and ARGB_8888, matching the U8_4 element the script
 * works on, and the blurred output is written back into that same copy. If the weak context has
 * been cleared, the copy is returned unblurred.
 */
package image.blur

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.lang.ref.WeakReference
import java.security.MessageDigest

class BlurTransformation(private val cacheKey:String,private val contextRef:WeakReference<Context>,private val radius:Int) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only cacheKey feeds the disk cache key, so transformations with the same cacheKey share
        // cached results.
        messageDigest.update(("blurTransformation$cacheKey").toByteArray(charset=Charsets.UTF_8))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        // Copying leaves the source bitmap handed in by Glide untouched.
        val bitmap: Bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)

        contextRef.get()?.let { context ->
            var input: Allocation? = null
            var output: Allocation? = null
            var script: ScriptIntrinsicBlur? = null
            var rs: RenderScript? = null
            try {
                rs = RenderScript.create(context)

                input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
                output = Allocation.createTyped(rs, input?.type)

                script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                script?.setInput(input)
                // The intrinsic accepts radii above 0 and up to 25; other values make setRadius
                // throw.
                script?.setRadius(radius.toFloat())
                script?.forEach(output)

                output?.copyTo(bitmap)

            } finally {
                // Runs even when a step throws, releasing every native resource created so far;
                // the exception still propagates to Glide.
                input?.destroy()
                output?.destroy()
                script?.destroy()
                rs?.destroy()
            }
        }

        return bitmap
    }

}
