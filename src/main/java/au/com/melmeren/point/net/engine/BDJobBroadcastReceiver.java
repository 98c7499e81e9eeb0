/*
 * Receives broadcasts, including the START alarm the job registry service schedules, and hands
 * each one to a single ReceiverDelegate.
 */
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BDJobBroadcastReceiver extends BroadcastReceiver {
    private final ReceiverDelegate broadCastReceiverDelegate = new ReceiverDelegate();

    @Override public void onReceive(Context context, Intent intent) {
        // Passes the application context rather than the receiver's call-scoped one.
        broadCastReceiverDelegate.onReceive(context.getApplicationContext(), intent);
    }

}
