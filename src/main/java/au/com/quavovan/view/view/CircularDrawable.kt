/*
 * Draws an anti-aliased white stroked circle centred in its bounds. Its radius follows scale and
 * its transparency follows drawableAlpha. Both setters invalidate the drawable, so ObjectAnimators
 * targeting the companion's property names redraw the ring on every frame.
 */
package au.com.quavovan.view.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.min

class CircularDrawable(private val ringWidth: Int, scaleVal: Float, private var colour: Int, alphaForDrawable: Int
) : Drawable() {
    private val paint = Paint()

    /**
     * Multiplies the base radius; setting it triggers a redraw.
     */
    var scale: Float = scaleVal
        set(value) {
            field = value
            invalidateSelf()
        }
    var drawableAlpha: Int = alphaForDrawable
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        val bounds = getBounds()
        // The halving uses integer division before the Float multiply: bounds 200x300, ringWidth
        // 21 and scale 0.5 give (100 - 10) * 0.5 = 45.
        val radius =
            ((min(
                bounds.height(),
                bounds.width()
            ) / 2 -
                (this.ringWidth / 2)) *
                this.scale)
        this.paint.setStyle(Paint.Style.STROKE)
        this.paint.strokeWidth = 4.0f
        this.paint.setColor(Color.WHITE)
        this.paint.setAlpha(this.drawableAlpha)
        canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), radius, this.paint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.paint.setColorFilter(colorFilter)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {
        /**
         * These must match the Kotlin property names so ObjectAnimator can find the generated
         * setScale and setDrawableAlpha setters by reflection.
         */
        const val SCALE_PROPERTY: String = "scale"
        const val ALPHA_PROPERTY: String = "drawableAlpha"
    }

    /** Builds a ring that starts collapsed (scale 0) and fully opaque, ready to be animated out. */
    class Builder {
        private var ringWidth = 0
        private var colour = Color.WHITE

        fun setRingWidth(ringWidth: Int) = apply { this.ringWidth = ringWidth }

        fun setColour(colour: Int) = apply { this.colour = colour }

        fun create() = CircularDrawable(ringWidth, 0f, colour, 255)
    }

    init {
        this.paint.isAntiAlias = true
    }
}
