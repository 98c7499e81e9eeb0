/*
 * Image view that reads play, stop and pause drawables from its styled attributes at construction
 * and keeps them in public fields, with originalState starting at UNKNOWN.
 * AIMPlayAndProgressButton.bindViews overwrites these fields with its own drawables, nulls
 * included.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import au.com.quavovan.R
import playback.AudioEvent

open class AIMPlayButton(context: Context, attrs: AttributeSet) :
    AIMImageView(context, attrs) {

    var originalState = AudioEvent.PlaybackState.UNKNOWN

    @JvmField var pauseDrawable: Drawable? = null
    @JvmField var stopDrawable: Drawable? = null
    @JvmField var playDrawable: Drawable? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AIMPlayButton, 0, 0)
        setDrawables(a)

        // Recycled right after reading, since the drawables have already been taken out.
        a.recycle()
    }

    private fun setDrawables(
        a: TypedArray
    ) {
        playDrawable = a.getDrawable(R.styleable.AIMPlayButton_playDrawable)
        stopDrawable = a.getDrawable(R.styleable.AIMPlayButton_stopDrawable)
        pauseDrawable = a.getDrawable(R.styleable.AIMPlayButton_pauseDrawable)
    }
}
