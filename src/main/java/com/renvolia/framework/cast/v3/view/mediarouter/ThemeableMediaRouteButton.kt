/*
 * A media route button that draws its own remote-indicator drawable, tinted with a configurable
 * colour and centred inside the padding. The styled attributes supply the colour, drawable and
 * minimum size, and measuring uses the larger of the minimum size and the drawable's intrinsic
 * size. Each drawable passed to setRemoteIndicatorDrawable is tinted with the current colour,
 * registered with this view as its callback and synced to the view's state and visibility before
 * the superclass also receives it. setIconColor reapplies the colour by sending the current
 * drawable through that same method.
 */
package com.renvolia.framework.cast.v3.view.mediarouter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import au.com.quavovan.R
import styles.MediaRouteButtonAttrs

/**
[MediaRouteButton] that supports custom remote indicator drawable
with specified colour
 */
class ThemeableMediaRouteButton(
    context: Context,
    attrs: AttributeSet?
) : MediaRouteButton(context, attrs, R.attr.mediaRouteButtonStyle) {

    /**
     * Colour applied to the indicator with SRC_ATOP; it stays 0 when the attribute is absent.
     */
    var mColor = 0
    /**
     * This field and mMinHeight are minimum content sizes in pixels, to which onMeasure adds
     * padding.
     */
    var mMinWidth = 0
    var mMinHeight = 0
    private var indicatorDrawable: Drawable? = null

    init {
        val a = context.obtainStyledAttributes(
            attrs, MediaRouteButtonAttrs.styleable, R.attr.mediaRouteButtonStyle,  /*defStyleRes=*/0
        )
        // The colour is read before the drawable is set, so setRemoteIndicatorDrawable tints the
        // drawable with the styled colour and not with 0.
        mColor = a.getColor(2, 0)
        setRemoteIndicatorDrawable(a.getDrawable(3))
        mMinWidth = a.getDimensionPixelSize(0,  /*defVal=*/0)
        mMinHeight = a.getDimensionPixelSize(1,  /*defVal=*/0)
        a.recycle()
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)
        val specWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val specHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Example: minimum 24 and intrinsic 36 give 36; with padding 8 on each side, AT_MOST 100
        // measures min(100, 52) = 52, and EXACTLY 100 measures 100.
        val contentWidth = Math.max(mMinWidth, indicatorDrawable?.intrinsicWidth ?: 0)
        val contentHeight = Math.max(mMinHeight, indicatorDrawable?.intrinsicHeight ?: 0)
        val measuredWidth: Int
        when (specWidthMode) {
            MeasureSpec.EXACTLY -> measuredWidth = specWidth
            MeasureSpec.AT_MOST -> measuredWidth = Math.min(
                specWidth,
                paddingLeft + contentWidth + paddingRight
            )
            MeasureSpec.UNSPECIFIED -> measuredWidth = paddingLeft + contentWidth + paddingRight
            else -> measuredWidth = paddingLeft + contentWidth + paddingRight
        }
        val measuredHeight: Int
        when (specHeightMode) {
            MeasureSpec.EXACTLY -> measuredHeight = specHeight
            MeasureSpec.AT_MOST -> measuredHeight = Math.min(
                specHeight,
                paddingTop + contentHeight + paddingBottom
            )
            MeasureSpec.UNSPECIFIED -> measuredHeight = paddingTop + contentHeight + paddingBottom
            else -> measuredHeight = paddingTop + contentHeight + paddingBottom
        }
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        if (indicatorDrawable != null) {
            val left = paddingLeft
            val right = width - paddingRight
            val top = paddingTop
            val bottom = height - paddingBottom
            val intrinsicWidth = indicatorDrawable?.intrinsicWidth ?: 0
            val intrinsicHeight = indicatorDrawable?.intrinsicHeight ?: 0
            // Centres the drawable at its intrinsic size; with width 60, padding 6 on each side
            // and intrinsic 24, l = 6 + (48 - 24) / 2 = 18. Content narrower than the drawable
            // makes l fall left of the padding.
            val l = left + (right - left - intrinsicWidth) / 2
            val t = top + (bottom - top - intrinsicHeight) / 2
            indicatorDrawable?.setBounds(
                l,
                t,
                l + intrinsicWidth,
                t + intrinsicHeight
            )
            indicatorDrawable?.draw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (indicatorDrawable != null) {
            val myDrawableState = drawableState
            // Pushes the view's pressed and focused states to the indicator so state-list
            // drawables switch, then redraws.
            indicatorDrawable?.state = myDrawableState
            invalidate()
        }
    }

    /**
     * Only the background and the indicator are jumped to their current state; the superclass
     * implementation is not called.
     */
    @SuppressLint("MissingSuperCall")
    override fun jumpDrawablesToCurrentState() {
        if (background != null) {
            background.jumpToCurrentState()
        }
        if (indicatorDrawable != null) {
            indicatorDrawable?.jumpToCurrentState()
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Accepting the indicator lets its invalidation and animation callbacks act on this view.
        return super.verifyDrawable(who) || who === indicatorDrawable
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reads this.visibility after super, so the drawable follows the value the view actually
        // applied.
        indicatorDrawable?.setVisible(this.visibility == View.VISIBLE, false)
    }

    /**
     * With no drawable set, only the stored colour changes, and it is applied when a drawable is
     * set later.
     */
    fun setIconColor(color: Int) {
        this.mColor = color
        setRemoteIndicatorDrawable(indicatorDrawable)
    }

    override fun setRemoteIndicatorDrawable(indicatorDrawable: Drawable?) {
        // Detaches the old drawable so it stops invalidating or scheduling on this view; from
        // setIconColor the old and new drawables are the same object, which is detached and then
        // reattached.
        if (this.indicatorDrawable != null) {
            this.indicatorDrawable?.callback = null
            unscheduleDrawable(this.indicatorDrawable)
        }
        this.indicatorDrawable = indicatorDrawable
        if (indicatorDrawable != null) {
            // BlendModeColorFilter needs API 29; older versions use the PorterDuff overload with
            // the same SRC_ATOP mode.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                indicatorDrawable.colorFilter = BlendModeColorFilter(mColor, BlendMode.SRC_ATOP)
            } else {
                indicatorDrawable.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP)
            }
            indicatorDrawable.callback = this
            indicatorDrawable.state = drawableState
            indicatorDrawable.setVisible(visibility == View.VISIBLE, false)
        }
        // The superclass receives the same drawable, including null.
        super.setRemoteIndicatorDrawable(this.indicatorDrawable)
    }

}
