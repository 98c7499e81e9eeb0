package styles

import au.com.quavovan.R

/**
 * The attributes ThemeableMediaRouteButton reads, in its index order: minWidth, minHeight, the
 * icon colour and the remote indicator drawable.
 */
object MediaRouteButtonAttrs {
    val styleable = intArrayOf(
        android.R.attr.minWidth,
        android.R.attr.minHeight,
        R.attr.mediaRouteButtonTint,
        R.attr.externalRouteEnabledDrawable
    )
}
