package au.com.melmeren.point.net.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * <p>A ResultReceiver which forwards received results to a registered listener.</p>
 */
public class DataIntentResultReceiver extends ResultReceiver {
    
	/**
	 * Receives each result code and bundle passed to the receiver.
	 */
	public interface ResultListener {
		void onResult(final int resultCode, final Bundle resultData);
	}

    private ResultListener mReceiver;

    public DataIntentResultReceiver(Handler handler) {
        super(handler);
    }

    // Delegates method call for onReceiveResult back
    // to the managing class
    @Override
    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
        // Results that arrive while no listener is set are dropped. Delivery happens on the
        // handler given to the constructor.
        if (mReceiver != null) mReceiver.onResult(resultCode, resultData);
    }

    /**
     * Passing null stops further delivery.
     */
    public void setReceiver(final ResultListener receiver) {
        mReceiver = receiver;
    }
}
