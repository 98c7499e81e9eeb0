package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.gms.internal.measurement.w1_2
import playback.AudioEvent

open class AIMPlayButton(context: Context, attrs: AttributeSet) :
    AIMImageView(context, attrs) {

    /**
     * Starts at UNKNOWN until a playback state is assigned.
     */
    var originalState = AudioEvent.PlaybackState.UNKNOWN

    @JvmField var pauseDrawable: Drawable? = null
    @JvmField var stopDrawable: Drawable? = null
    @JvmField var playDrawable: Drawable? = null

    init {
        val a = context.obtainStyledAttributes(attrs, w1_2.e_3, 0, 0)
        setDrawables(a)

        a.recycle()
    }

    private fun setDrawables(
        a: TypedArray
    ) {
        // Attribute indices: 0 pause, 1 play, 2 stop.
        playDrawable = a.getDrawable(1)
        stopDrawable = a.getDrawable(2)
        pauseDrawable = a.getDrawable(0)
    }
}
