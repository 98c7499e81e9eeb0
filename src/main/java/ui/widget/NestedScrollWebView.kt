/*
 * WebView that opts out of nested scrolling: every NestedScrollingChild method reports disabled,
 * returns false or does nothing, so it never works with a nested-scrolling parent. It tracks drag
 * state and the last touch Y across onInterceptTouchEvent and onTouchEvent. It consumes move
 * events unless updateScrollState has enabled scrolling. scrollEnabled starts false, so moves
 * don't scroll the page until updateScrollState is called with dragging = true.
 */
package ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChild
import kotlin.math.abs

class NestedScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CallbackWebView(context, attrs), NestedScrollingChild {
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and cleared on ACTION_UP or ACTION_CANCEL in
     * onTouchEvent; onTouchEvent's own ACTION_DOWN does not set it.
     */
    private var dragging = false
    /**
     * Held in whole pixels, because the event's float y is truncated with toInt().
     */
    private var lastTouchY = 0
    private var scrollEnabled = false

    /**
     * The dragging argument becomes scrollEnabled, which decides whether later move events reach
     * WebView's own handling.
     */
    fun updateScrollState(yOffset: Int, dragging: Boolean) {
        scrollEnabled = dragging
        val previousY = scrollY
    }

    /**
     * Only records state: ACTION_DOWN stores Y and starts dragging, and a move with any nonzero
     * change stores the new Y. The intercept decision is always left to WebView.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y.toInt()
                dragging = true
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY = ev.y.toInt()
                val deltaY = currentY - lastTouchY
                if (abs(deltaY) > 0) {
                    lastTouchY = currentY
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY = ev.y.toInt()
                // A move while dragging updates the last touch position
                if (dragging) {
                    lastTouchY = currentY
                }
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
            }
        }

        // When scrolling is disabled, a move returns true, so it counts as handled while WebView
        // never sees it. Down, up and cancel always pass through, so taps still work.
        return if (action == MotionEvent.ACTION_MOVE) {
            if (scrollEnabled) super.onTouchEvent(ev) else true
        } else {
            super.onTouchEvent(ev)
        }
    }

    /**
     * The argument is ignored, so isNestedScrollingEnabled stays false.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) = Unit

    override fun isNestedScrollingEnabled(): Boolean = false

    override fun startNestedScroll(axes: Int): Boolean = false

    override fun stopNestedScroll() = Unit

    override fun hasNestedScrollingParent(): Boolean = false

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean = false

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean = false

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean = false

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean = false
}
