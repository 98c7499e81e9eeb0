package com.lukelorusso.verticalseekbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Stand-in for `com.lukelorusso:verticalseekbar`'s VerticalSeekBar (not served here): a vertical
 * bar whose progress (0..100, top = 100) follows a touch drag and is reported to the listener.
 */
open class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: ((Int?) -> Unit)? = null
    private var progress = 0

    fun setOnProgressChangeListener(listener: ((Int?) -> Unit)?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (height <= 0) return false
        val value = (100 - event.y * 100 / height).toInt().coerceIn(0, 100)
        if (value != progress) {
            progress = value
            listener?.invoke(value)
        }
        return true
    }
}
