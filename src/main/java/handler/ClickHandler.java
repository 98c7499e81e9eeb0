package handler;

import android.view.View;

/**
 * Click listener of a bound view: passes the click on to its listener with the source id it was
 * made with.
 */
public final class ClickHandler implements View.OnClickListener {

    final ClickListener mListener;
    final int mSourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener.onClick(mSourceId);
    }

    /** Handles the clicks of the views with the given source id; by default none. */
    public interface ClickListener {
        default void onClick(int sourceId) {
        }
    }
}
