/*
 * A ScrollView that can be locked against the user's scrolling. A locked view refuses the start of
 * a gesture and never intercepts touches from its children. Code can still scroll it.
 */
package au.com.quavovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that ignores the user's scrolling while locked. */
public class LockableScrollView extends ScrollView {

    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is refused. Returning false for it means the view gets none of the
        // gesture's later events, so later actions can go to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !scrollingEnabled) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Locked, the view never takes over a gesture from its children, so they keep getting
        // their touches.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }
}
