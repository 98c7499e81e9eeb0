package callback;

import android.view.View;

/**
 * Click listener of a bound view: passes the click on to its handler with the source id it was
 * made with, so one handler can serve many views and tell them apart.
 */
public class ClickListener implements View.OnClickListener {

    final ClickHandler mHandler;
    final int mSourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        mHandler = handler;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mHandler.onClick(mSourceId);
    }

    /** Handles the clicks of the views with the given source id. */
    public interface ClickHandler {
        void onClick(int sourceId);
    }

    /** A {@link ClickHandler} under the name some bindings implement. */
    public interface Listener extends ClickHandler {
    }
}
