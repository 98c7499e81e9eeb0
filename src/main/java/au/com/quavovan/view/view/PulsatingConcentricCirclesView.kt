/*
 * Stacks several full-size ImageViews, each holding a CircularDrawable, and pulses them as rings.
 * Each ring grows to a randomly picked scale, wobbles around it and fades out over three seconds,
 * then restarts itself. startAnimation builds one pulse per ring with its own start delay and
 * plays them together in mAnimation. stopAndCleanupAnimation ends them and hides everything.
 * Detach and attach stop the pulsing and restart it through wasAnimatingWhenDetached.
 */
package au.com.quavovan.view.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import au.com.quavovan.R
import kotlin.random.Random

class PulsatingConcentricCirclesView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var pulses: MutableList<Animator>? = null
    private var wasAnimatingWhenDetached = false
    /**
     * The fixed seed makes the sequence of picked peak scales the same every time the view is
     * created.
     */
    private val random = Random(1)
    private var mAnimation = AnimatorSet()
    /**
     * Candidate peak scales; the wobble dips up to 0.07 below the peak, so the smallest scale
     * reached is 0.85 - 0.07 = 0.78.
     */
    private val scales = floatArrayOf(1.0f, 0.95f, 0.87f, 0.97f, 0.93f, 0.85f, 0.9f)
    /**
     * Per-ring start delays in milliseconds, indexed like imageViews; a resource array must have
     * at least as many entries as circles because startAnimation reads one per image view.
     */
    private val animationStartDelays: IntArray
    private val imageViews: MutableList<ImageView>

    private fun setupAnimation(imageView: ImageView): Animator {
        val drawable = imageView.drawable as CircularDrawable
        val animatorSet = AnimatorSet()

        // Worked example with peak 0.9: the ring goes from its starting scale to 0.9 in 1000 ms,
        // then 0.87 in 500 ms, back to 0.9 in 750 ms, then 0.83 in 500 ms, and back to 0.9 in 1000
        // ms, for 3750 ms in total.
        val scaleVal = this.scales[random.nextInt(scales.size)]
        val scale1 = ObjectAnimator.ofFloat(
            drawable,
            CircularDrawable.SCALE_PROPERTY,
            drawable.scale,
            scaleVal
        ).setDuration(1000)
        val scale2 =
            ObjectAnimator.ofFloat(
                drawable,
                CircularDrawable.SCALE_PROPERTY,
                scaleVal,
                scaleVal - 0.03f
            ).setDuration(500)
        val scale3 =
            ObjectAnimator.ofFloat(
                drawable,
                CircularDrawable.SCALE_PROPERTY,
                scaleVal - 0.03f,
                scaleVal
            ).setDuration(750)
        val scale4 =
            ObjectAnimator.ofFloat(
                drawable,
                CircularDrawable.SCALE_PROPERTY,
                scaleVal,
                scaleVal - 0.07f
            ).setDuration(500)
        val scale5 =
            ObjectAnimator.ofFloat(
                drawable,
                CircularDrawable.SCALE_PROPERTY,
                scaleVal - 0.07f,
                scaleVal
            ).setDuration(1000)
        // Start and end are both the scale captured at setup, so this runs for the default
        // duration and snaps the ring back to its starting size before the cycle ends.
        val scale6 = ObjectAnimator.ofFloat(
            drawable,
            CircularDrawable.SCALE_PROPERTY,
            drawable.scale,
            drawable.scale
        )

        animatorSet.playSequentially(scale1, scale2, scale3, scale4, scale5, scale6)
        // Runs alongside the scale sequence and finishes at 3000 ms, before the 3750 ms of
        // scaling, so the last wobble is drawn fully transparent.
        val fade =
            ObjectAnimator.ofInt(
                drawable,
                CircularDrawable.ALPHA_PROPERTY,
                255,
                0
            ).setDuration(3000)
        val wholeAnimation = AnimatorSet()
        // Attached to the whole pulse so PulseListener can restore alpha and restart both the
        // scaling and the fade together.
        wholeAnimation.addListener(PulseListener(imageView, drawable))
        wholeAnimation.playTogether(animatorSet, fade)
        return wholeAnimation
    }

    private fun stopAndCleanupAnimation() {
        // Listeners are removed before end() so PulseListener.onAnimationEnd does not immediately
        // restart the pulse it is cleaning up.
        pulses?.forEach {
            it.removeAllListeners()
            it.end()
        }
        this.clearAnimation()
        mAnimation.removeAllListeners()
        mAnimation.end()
        this.visibility = INVISIBLE
        for (imageView in this.imageViews) {
            imageView.visibility = INVISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (wasAnimatingWhenDetached) {
            wasAnimatingWhenDetached = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Read before cleanup, because stopAndCleanupAnimation ends mAnimation and it would no
        // longer be running.
        this.wasAnimatingWhenDetached = mAnimation.isRunning()
        stopAndCleanupAnimation()
    }

    fun startAnimation() {
        val toUpdate = mutableListOf<Animator>()
        // Ends any earlier pulses first, so calling startAnimation repeatedly does not leave old
        // loops running beside the new ones.
        stopAndCleanupAnimation()
        mAnimation = AnimatorSet()
        this.visibility = VISIBLE

        for (i in this.imageViews.indices) {
            val pulse = setupAnimation(imageViews[i])
            // The delay is set on the pulse itself, so it also applies each time PulseListener
            // restarts it.
            pulse.startDelay = animationStartDelays[i].toLong()
            toUpdate.add(pulse)
        }

        pulses = toUpdate
        mAnimation.playTogether(toUpdate)
        mAnimation.start()
    }

    fun stopAnimation() {
        stopAndCleanupAnimation()
        // Cleared so that a later reattach does not restart an animation stopped on purpose.
        this.wasAnimatingWhenDetached = false
    }

    class PulseListener(private val imageView: ImageView, private val drawable: CircularDrawable) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            this.imageView.visibility = VISIBLE
        }

        /**
         * Restores full alpha after the fade and starts the same animator again, so the pulse
         * loops until its listeners are removed.
         */
        override fun onAnimationEnd(animator: Animator) {
            drawable.drawableAlpha = 255
            animator.start()
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PulsatingConcentricCirclesView)
        val circleCount = a.getInteger(R.styleable.PulsatingConcentricCirclesView_circles, 3)
        // A result of 0 means the attribute was not set, which selects the random delays below.
        val circle_delays = a.getResourceId(R.styleable.PulsatingConcentricCirclesView_circle_delays, 0)

        if (circle_delays != 0) {
            this.animationStartDelays = getResources().getIntArray(circle_delays)
        } else {
            val tmp = IntArray(circleCount)
            for (i in tmp.indices) {
                // Each circle gets a random delay of 0 to 99 ms.
                tmp[i] = (Math.random() * 100).toInt()
            }
            this.animationStartDelays = tmp
        }

        this.imageViews = mutableListOf()
        for (i in 0 until circleCount) {
            val imageView = ImageView(context)
            imageView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            this.imageViews.add(imageView)
        }

        a.recycle()
        val ringSize = resources.getDimensionPixelSize(R.dimen.drawable_ring_size)
        for (imageView in this.imageViews) {
            imageView.setImageDrawable(CircularDrawable(
                ringSize,
                0.75f,
                R.drawable.pulse_gradient,
                255
            ))
            addView(imageView)
            // Hidden until PulseListener.onAnimationStart shows it when its pulse begins.
            imageView.visibility = INVISIBLE
        }
    }
}
