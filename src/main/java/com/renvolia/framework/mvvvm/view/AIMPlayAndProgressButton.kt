package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import au.com.quavovan.R
import androidx.core.graphics.drawable.DrawableCompat

/**
 * [AIMPlayAndProgressButton]
 *
 * Play button combined with a progress bar
 *
 * @property playDrawable [Drawable?]
 * @property stopDrawable [Drawable?]
 * @property pauseDrawable [Drawable?]
 * @property playButton [AIMPlayButton?]
 * @property progressBar [ProgressBar?]
 * @property hidePlayButtonWhenBuffering [Boolean]
 *
 * @constructor
 */
open class AIMPlayAndProgressButton constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private var playDrawable: Drawable? = null
    private var stopDrawable: Drawable? = null
    private var pauseDrawable: Drawable? = null

    @JvmField var playButton: AIMPlayButton? = null
    @JvmField var progressBar: ProgressBar? = null

    /**
     * Hide play button when buffering
     */
    @JvmField var hidePlayButtonWhenBuffering: Boolean = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AIMPlayAndProgressButton, 0, 0)
        hidePlayButtonWhenBuffering = a.getBoolean(R.styleable.AIMPlayAndProgressButton_hidePlayButtonWhenBuffering, false)

        // Runs before inflation, so playButton is still null; the drawables are only stored until
        // bindViews copies them over.
        setDrawables(a)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.play_and_progress_button, this)

        // Without this, the drawables read above would never reach the inner button, because it
        // only exists after inflation.
        bindViews()

        // Recycled only after every attribute has been read.
        a.recycle()
    }

    private fun setDrawables(a: TypedArray) {
        setPlayDrawable(a.getDrawable(R.styleable.AIMPlayAndProgressButton_playDrawable))
        setStopDrawable(a.getDrawable(R.styleable.AIMPlayAndProgressButton_stopDrawable))
        setPauseDrawable(a.getDrawable(R.styleable.AIMPlayAndProgressButton_pauseDrawable))
    }

    /**
     * Binds again after XML children are added, keeping the stored drawables on whichever button
     * is found.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
    }

    /**
     * Either view may be missing from the layout, leaving its field null; the calls below then do
     * nothing.
     */
    fun bindViews() {
        playButton = findViewById<AIMPlayButton>(R.id.btnPlayButton)
        progressBar = findViewById<ProgressBar>(R.id.prgBar)
        playButton?.playDrawable = playDrawable
        playButton?.stopDrawable = stopDrawable
        playButton?.pauseDrawable = pauseDrawable
    }

    fun getPauseDrawable(): Drawable? = pauseDrawable

    fun getPlayDrawable(): Drawable? = playDrawable

    fun getStopDrawable(): Drawable? = stopDrawable

    /**
     * Set color of the progress bar
     *
     * @param color [Int] color to set
     */
    fun setProgressColor(color: Int) {
        // Has no effect until a progress bar has been bound.
        progressBar?.let {
            DrawableCompat.setTint(it.indeterminateDrawable, color)
        }
    }

    /**
     * Set play button play button state drawable
     *
     * @param whenBufferingDrawable [Drawable?]
     */
    fun setPlayDrawable(whenBufferingDrawable: Drawable?) {
        this.playDrawable = whenBufferingDrawable
        playButton?.playDrawable = whenBufferingDrawable
    }

    /**
     * Set play button stop button state drawable
     *
     * @param whenPlayingDrawable [Drawable?]
     */
    fun setStopDrawable(whenPlayingDrawable: Drawable?) {
        this.stopDrawable = whenPlayingDrawable
        playButton?.stopDrawable = whenPlayingDrawable
    }

    /**
     * Set play button pause button state drawable
     *
     * @param whenPausingDrawable [Drawable?]
     */
    fun setPauseDrawable(whenPausingDrawable: Drawable?) {
        this.pauseDrawable = whenPausingDrawable
        // Reads the field just assigned, so it is the same value as the parameter.
        playButton?.pauseDrawable = pauseDrawable
    }
}
