/*
 * Rebuilds another AnimationDrawable's frames and durations in a subclass, so that the end of a
 * run can be reported. start posts onAnimationFinish to the main thread after the sum of all frame
 * durations. Each start first cancels the previous post, so a restart mid-run reports only once.
 */
package au.com.quavovan.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Copies the frames of an AnimationDrawable and calls {@link #onAnimationFinish()} once the last
 * frame's time has passed after {@link #start()}.
 */
public abstract class CustomAnimationDrawable extends AnimationDrawable {

    private final Handler finishHandler = new Handler(Looper.getMainLooper());

    public CustomAnimationDrawable(AnimationDrawable source) {
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            addFrame(source.getFrame(i), source.getDuration(i));
        }
        // Keeps the source's one-shot setting. A looping animation still gets one finish call per
        // start, after its first full pass.
        setOneShot(source.isOneShot());
    }

    @Override
    public void start() {
        super.start();
        // A null token removes every pending callback, so a restart before the end doesn't fire
        // the earlier finish.
        finishHandler.removeCallbacksAndMessages(null);
        finishHandler.postDelayed(this::onAnimationFinish, totalFrameDuration());
    }

    /**
     * Adds up every frame's duration. For example, frames of 100, 100 and 200 ms give a delay of
     * 400 ms.
     */
    private int totalFrameDuration() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) total += getDuration(i);
        return total;
    }

    public abstract void onAnimationFinish();
}
