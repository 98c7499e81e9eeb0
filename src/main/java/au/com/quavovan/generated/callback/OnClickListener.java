/*
 * Adapts an Android click to a shared callback: each instance keeps a source id and, on every
 * click, passes that id with the clicked view to its Listener, so one listener can serve many
 * views.
 */
package au.com.quavovan.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callerView) {
        mListener._internalCallbackOnClick(mSourceId, callerView);
    }

    public interface Listener {
        public void _internalCallbackOnClick(int sourceId, android.view.View callerView);
    }
}
