/*
 * Draws four white bars along the bottom of a horizontal row and animates their heights as a loop
 * of random steps. createAnimation builds visualizerSet as four consecutive half-second steps.
 * When the set ends while the view is visible, its listener builds a fresh random set and starts
 * it. setVisibility starts or cancels the loop. Detach cancels the loop and records that it was
 * running, and attach then rebuilds it and restarts it if the view is visible.
 */
package au.com.quavovan.view.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import au.com.quavovan.R
import java.security.SecureRandom

class VisualizerView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    lateinit var visualizerSet: AnimatorSet
    private var pausedByDetach = false

    init {
        this.gravity = Gravity.BOTTOM or Gravity.CENTER
        this.orientation = LinearLayout.HORIZONTAL

        val width = resources.getDimensionPixelSize(R.dimen.visualizer_child_width)
        val height = resources.getDimensionPixelSize(R.dimen.visualizer_child_height)

        for (j in 1..4) {
            val view = View(context)
            val params = LinearLayout.LayoutParams(width, height)
            val margin = resources.getDimensionPixelSize(R.dimen.visualizer_child_margin)
            params.setMargins(margin, margin, margin, margin)
            view.layoutParams = params
            view.setBackgroundColor(resources.getColor(R.color.white, null))
            addView(view)
        }

        createAnimation()
    }

    fun createAnimation() {
        visualizerSet = AnimatorSet()

        val bars: MutableList<View> = mutableListOf()
        for (i in 0 until 4) {
            val bar = getChildAt(i)
            bars.add(bar)
        }

        var scalesY = mutableListOf<Float>()
        for (i in 0 until 4) {
            scalesY.add(1.0f)
        }

        for (bar in bars) {
            // The pivot sits at the bar's bottom edge, so scaleY grows each bar upward from the
            // baseline.
            bar.pivotY = resources.getDimensionPixelSize(R.dimen.visualizer_child_height).toFloat()
        }

        val orchestra: MutableList<Animator> = mutableListOf()
        for (i in 0 until 4) {
            orchestra.add(AnimatorSet())
        }
        val rand = SecureRandom()
        for (i in 0 until 4) {
            // generate a set of random scales on the y-axis to play in that order
            val newScales = mutableListOf<Float>()
            for (j in 0 until 4) {
                // Steps 0 to 2 pick scales in [0, 15) and step 3 goes to 0. Each step starts from
                // the previous step's targets, and the first starts from 1.0, so one 2000 ms cycle
                // ends with every bar flat.
                newScales.add(if (i == 3) 0.0f else rand.nextFloat() * 15)
            }
            val barAnimations: MutableList<Animator> = mutableListOf()
            for (j in 0 until 4) {
                val anim = ObjectAnimator.ofFloat(bars[j], "scaleY", scalesY[j], newScales[j])
                barAnimations.add(anim.setDuration(500))
            }
            val barOrchestra = orchestra[i] as AnimatorSet
            barOrchestra.playTogether(barAnimations)

            scalesY = newScales
        }

        visualizerSet.playSequentially(orchestra)

        visualizerSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            // The visibility check stops the loop once hidden. The old listener is dropped because
            // createAnimation replaces visualizerSet with a new set carrying its own listener.
            override fun onAnimationEnd(animator: Animator) {
                if (this@VisualizerView.visibility == VISIBLE) {
                    visualizerSet.removeAllListeners()
                    createAnimation()
                    visualizerSet.start()
                }
            }
        })
    }

    /**
     * super runs first so that cancel(), which also delivers onAnimationEnd, sees the new
     * non-visible state and does not rebuild the loop.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            visualizerSet.start()
        } else {
            visualizerSet.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        // The listener is removed before cancel so onAnimationEnd cannot rebuild and restart the
        // set while detached.
        if (visualizerSet.isStarted) {
            pausedByDetach = true
            visualizerSet.removeAllListeners()
            visualizerSet.cancel()
        }
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pausedByDetach) {
            pausedByDetach = false
            // Rebuilt because the detached set lost its looping listener.
            visualizerSet.cancel()
            createAnimation()
            if (visibility == View.VISIBLE) {
                visualizerSet.start()
            }
        }
    }
}
