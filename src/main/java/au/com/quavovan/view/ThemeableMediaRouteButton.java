package au.com.quavovan.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * The cast button in the action bar. Its minimum size and tint are set once for all buttons
 * through the static fields, before the button is laid out; a colour of 0 leaves the icon as is.
 */
public class ThemeableMediaRouteButton extends MediaRouteButton {

    public static int mMinWidth = 0;
    public static int mMinHeight = 0;
    public static int mColor = 0;

    public ThemeableMediaRouteButton(Context context) {
        super(context);
    }

    public ThemeableMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRemoteIndicatorDrawable(Drawable d) {
        if (d != null && mColor != 0) {
            d = d.mutate();
            d.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
        }
        super.setRemoteIndicatorDrawable(d);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(Math.max(getMeasuredWidth(), mMinWidth), Math.max(getMeasuredHeight(), mMinHeight));
    }
}
