package app.login2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Swallows every touch, so a view (a progress tab) shows state but cannot be pressed. */
class NoTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
